package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.UserBean;

/**
 * Result of Util.getUserInfo. success gets the fresh user, already saved; error means the request
 * failed or the token was refused (then the user has been logged out locally).
 */
public interface LoadUserInfoListener {

    /**
     * bean is already saved, so it need not be stored again.
     */
    void success(UserBean bean);

    void error();
}
