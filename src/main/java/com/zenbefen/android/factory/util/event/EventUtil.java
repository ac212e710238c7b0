package com.zenbefen.android.factory.util.event;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's event bus for EventBean messages between screens (a posted comment, a changed city,
 * a registered user). It is EventBus's default bus; register and unregister tolerate repeated
 * calls and objects without a @Subscribe method, since screens call them from several places.
 */
public class EventUtil {

    private static EventUtil sInstance;

    private EventUtil() {
    }

    /**
     * Synchronized so two first callers can't each make an instance; it holds no state of its own.
     */
    public static synchronized EventUtil getInstance() {
        if (sInstance == null) {
            sInstance = new EventUtil();
        }
        return sInstance;
    }

    public void register(Object subscriber) {
        // EventBus throws when an object is registered twice, so a repeated call returns here.
        if (subscriber == null || EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // No @Subscribe method in its class hierarchy: it hears nothing.
        }
    }

    public void unregister(Object subscriber) {
        // Unregistering an object twice, or one never registered, does nothing.
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Subscribers must take EventBean to hear posts made this way.
     */
    public void post(String sign, String action, Object object) {
        post(new EventBean(sign, action, object));
    }

    /** Whether the event belongs to that module sign and reports that action. */
    public static boolean isEvent(EventBean event, String sign, String action) {
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }
}
