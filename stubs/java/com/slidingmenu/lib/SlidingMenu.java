package com.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's host view, which no registry serves. The right-menu
 * fragments only take it as a constructor argument that they ignore, and nothing in the app
 * creates one, so it is a plain FrameLayout with no sliding behaviour.
 */
public class SlidingMenu extends FrameLayout {

    public SlidingMenu(Context context) {
        super(context);
    }
}
