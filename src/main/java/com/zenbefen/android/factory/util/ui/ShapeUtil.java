package com.zenbefen.android.factory.util.ui;

import android.content.res.ColorStateList;

/**
 * Builds state-dependent colours in code, since the tab and option colours come from the
 * configuration and cannot be written in a resource selector.
 */
public class ShapeUtil {

    /**
     * Text colour of a tab or radio button: checkedColor while checked (or selected),
     * normalColor otherwise. A ColorStateList takes the first entry that matches, so the
     * catch-all entry comes last.
     */
    public static ColorStateList getTabTextColor(int normalColor, int checkedColor) {
        // {} matches every state, so an entry placed after it would never be used. The two arrays
        // pair by index.
        int[][] states = {{android.R.attr.state_checked}, {android.R.attr.state_selected}, {}};
        int[] colors = {checkedColor, checkedColor, normalColor};
        return new ColorStateList(states, colors);
    }
}
