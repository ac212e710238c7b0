package com.zenbefen.android.factory.login;

/**
 * The outcome of a login screen, posted through LoginUtil.post to whoever waits for it.
 */
public class LoginEvent {

    public enum LOGIN_STATE {
        LOGIN_SUCCESS,
        LOGIN_CANCEL,
        /** A mobile number was bound during login; the user is logged in. */
        BIND_SUCCESS
    }

    /** Text for the user, e.g. "登录成功". */
    private final String msg;
    private LOGIN_STATE state;

    /**
     * The state stays null, and LoginUtil leaves its listener waiting for a later event that has
     * one.
     */
    public LoginEvent(String msg) {
        this.msg = msg;
    }

    public LoginEvent(String msg, LOGIN_STATE state) {
        this.msg = msg;
        this.state = state;
    }

    public LOGIN_STATE getState() {
        return state;
    }

    public void setState(LOGIN_STATE state) {
        this.state = state;
    }
}
