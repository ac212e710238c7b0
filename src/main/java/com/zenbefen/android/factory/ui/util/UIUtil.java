package com.zenbefen.android.factory.ui.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up frame sequences among the app's drawables by name.
 */
public class UIUtil {

    /**
     * The drawables named prefix_1, prefix_2, ... in order, up to the first number that is
     * missing: the frames of a loading or pull-to-refresh animation (e.g. "refresh_weather").
     */
    public static List<Integer> getLoadingPicPath(Context context, String prefix) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 1; ; i++) {
            int id = context.getResources().getIdentifier(prefix + "_" + i, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, so the first gap ends the
            // sequence; without "prefix_1" the list is empty.
            if (id == 0) {
                break;
            }
            list.add(id);
        }
        return list;
    }
}
