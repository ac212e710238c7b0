/*
 * Builds in code a vertical list of centred, tappable text rows, one per choice, each tagged with
 * a number that clicks pass to OnAvatarSelectListener. Rows appear in the order they are added:
 * the optional title, album, camera, then cancel.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The avatar source chooser in a dialog: 0 = album, 1 = camera, then a cancel row. middle, when
 * given, is shown as the dialog's title line.
 */
public class SelectAvatarView extends LinearLayout {

    public interface OnAvatarSelectListener {
        /**
         * witch is 0 for album or 1 for camera; rows tagged -1 never reach this call.
         */
        void onAvatarSelect(int witch);

        void goFinish();
    }

    private OnAvatarSelectListener mListener;

    public SelectAvatarView(Context context, String middle) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        if (!TextUtils.isEmpty(middle)) {
            // Tagged -1 like cancel, so a tap on the title only closes the dialog.
            addRow(middle, -1);
        }
        addRow(context.getString(R.string.user_avatar_album), 0);
        addRow(context.getString(R.string.user_avatar_camera), 1);
        addRow(context.getString(R.string.user_cancel), -1);
    }

    public void setOnAvatarSelectListener(OnAvatarSelectListener listener) {
        mListener = listener;
    }

    private void addRow(String text, final int witch) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(0xff333333);
        row.setGravity(Gravity.CENTER);
        // Util.toDip(12) above and below gives each row its tap height; every row fills the width.
        row.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, not even close.
                if (mListener == null) {
                    return;
                }
                if (witch >= 0) {
                    // The choice is reported before goFinish, so the listener has it by the time
                    // the dialog closes.
                    mListener.onAvatarSelect(witch);
                }
                mListener.goFinish();
            }
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
