package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * Implemented by an activity that hosts module fragments and can switch its own content (the main
 * screens). Fragments and Go2Util cast their host to it to go home or to show another module in
 * place instead of opening a new activity.
 */
public interface HomeEvent {

    /** Return to the home module (or leave, for a host that has no home of its own). */
    void toHome();

    /** Show the module the bundle names (key "sign") in this host. */
    void gotoChild(Bundle bundle);

    /** The action bar's right button was tapped (e.g. open the right menu). */
    void rightClick();

    /** A swipe from left to right. */
    void left2Right();

    /** A swipe from right to left. */
    void right2Left();

    /** Whether a side menu is open, so back can close it first. */
    boolean isMenuOpen();

    /** Back was pressed. */
    void goBack();
}
