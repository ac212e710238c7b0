package com.zenbefen.android.factory.ui.theme.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

/**
 * Base of every module fragment. It only supplies {@link #mLayoutInflater}: HogeActionBarFragment
 * builds its content with it in onCreateView, so it is set in onAttach, which always comes first.
 * Skinnable looks of the fragment's views are registered on the host activity (the views'
 * context), so nothing skin-related happens here.
 */
public class ThemeBaseFragment extends Fragment {
    protected LayoutInflater mLayoutInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken from the host context, so views inflated with it get the activity's theme and
        // register their looks on that activity.
        mLayoutInflater = LayoutInflater.from(context);
    }
}
