package com.zenbefen.android.factory.interfaces;

/**
 * Implemented by module fragments so their host can hand on swipes and the back key.
 */
public interface ModuleBackEvent {

    void right2Left();

    void left2Right();

    /**
     * The host's back key, passed on to the module.
     */
    void goBack();
}
