package com.zenbefen.android.factory.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Runs "log in first, then go on". goLogin either answers at once (a user token is set) or keeps
 * the caller's listener and opens the configured login page; the login screens report back with
 * post(LoginEvent), which calls the waiting listener once and then tells every registered
 * subscriber. Nothing about the user is stored here: Util.saveUserInfo does that.
 * <p>
 * Login events travel on a bus of their own, so register/unregister here never touch the
 * subscriptions the app keeps on the default bus (Go2Util registers and unregisters whole main
 * screens around a login).
 */
public class LoginUtil {

    private static LoginUtil sInstance;

    /**
     * A login with no subscriber is normal, so it neither logs nor posts a NoSubscriberEvent.
     */
    private final EventBus mEventBus = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    /** The context of the latest getInstance call: goLogin opens the login page from it. */
    private Context mContext;

    /** The one caller waiting for a login result, and the context it is answered with. */
    private ILoginListener mListener;
    private Context mListenerContext;

    private LoginUtil() {
    }

    public static synchronized LoginUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoginUtil();
        }
        // A null context keeps the earlier one, so goLogin still has a context to open the page
        // from.
        if (context != null) {
            sInstance.mContext = context;
        }
        return sInstance;
    }

    /**
     * Opens the comment editor, after a login when nobody is logged in (comments carry the user).
     */
    public static void goLoginComment(final Context context, final String sign, final Bundle bundle) {
        getInstance(context).goLogin(sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context c) {
                Go2Util.goToComment(context, sign, true, bundle);
            }
        });
    }

    /**
     * Calls listener.onLoginSuccess at once when a user token is set. Otherwise the listener waits
     * (replacing any earlier one: only the latest request is answered) and the login page
     * configured by template userLoginType opens under the module sign.
     */
    public void goLogin(String sign, ILoginListener listener) {
        // A set token counts as logged in; it is not checked with the server here.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (listener != null) {
                listener.onLoginSuccess(mContext);
            }
            return;
        }
        mListener = listener;
        // Kept with the listener because a later getInstance call may change mContext before the
        // result comes.
        mListenerContext = mContext;
        Go2Util.goLoginActivity(mContext, sign);
    }

    /** Whether a caller waits for the result, i.e. whether a login screen should post one. */
    public boolean needCallback() {
        return mListener != null;
    }

    /**
     * Answers the waiting listener, then hands the event to the registered subscribers.
     */
    public void post(LoginEvent event) {
        // The listener is answered first, so that happens even with no subscriber registered.
        // Subscribers that forward the event to onEventMainThread then find nobody waiting.
        deliver(event);
        mEventBus.post(event);
    }

    /**
     * For subscribers that forward the event here from their own handler. The listener has
     * normally been answered by post already; this only answers one still waiting.
     */
    public void onEventMainThread(LoginEvent event, Object host) {
        deliver(event);
    }

    /**
     * Lets the subscriber's @Subscribe methods hear login events. Registering twice is harmless,
     * and an object without such methods is accepted and simply hears nothing.
     */
    public void register(Object subscriber) {
        // Checked first because registering the same object twice would also throw and end up in
        // the catch below.
        if (subscriber == null || mEventBus.isRegistered(subscriber)) {
            return;
        }
        try {
            mEventBus.register(subscriber);
        } catch (EventBusException e) {
            // No @Subscribe method in its class hierarchy: there is nothing to call on it.
        }
    }

    public void unregister(Object subscriber) {
        // Unregistering an object that never registered does nothing.
        if (subscriber != null && mEventBus.isRegistered(subscriber)) {
            mEventBus.unregister(subscriber);
        }
    }

    /**
     * Calls the waiting listener once for a success, bind or cancel event and forgets it, so a
     * second delivery of the same event does nothing. An event without a state leaves it waiting.
     */
    private void deliver(LoginEvent event) {
        ILoginListener listener = mListener;
        if (listener == null || event == null || event.getState() == null) {
            return;
        }
        Context context = mListenerContext;
        // Cleared before the call, so a listener that calls goLogin again keeps its new waiter.
        mListener = null;
        mListenerContext = null;
        // BIND_SUCCESS is answered as success, because the user is logged in then too.
        if (event.getState() == LoginEvent.LOGIN_STATE.LOGIN_CANCEL) {
            listener.onLoginCancel(context);
        } else {
            listener.onLoginSuccess(context);
        }
    }
}
