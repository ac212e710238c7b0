package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of third-party sign-in icons under a login form. The plain login screen has none, as
 * no sign-in SDK is bundled.
 */
public class LoginGridView extends GridView {

    /**
     * Only the XML constructor exists, so this grid is made from a layout.
     */
    public LoginGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
