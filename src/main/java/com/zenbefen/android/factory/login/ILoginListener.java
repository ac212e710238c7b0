package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * What a caller of LoginUtil.goLogin wants done once the user has logged in (or at once, if the
 * user already is). The context is the one the caller passed to LoginUtil.getInstance.
 * Cancelling is optional to handle: most callers simply do nothing then.
 */
public interface ILoginListener {

    /**
     * context is null when getInstance has only ever been given null.
     */
    void onLoginSuccess(Context context);

    /**
     * Does nothing by default, so a caller that only cares about success implements one method.
     */
    default void onLoginCancel(Context context) {
    }
}
