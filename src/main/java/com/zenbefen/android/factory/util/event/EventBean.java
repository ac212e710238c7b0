package com.zenbefen.android.factory.util.event;

/**
 * A message posted on the app's event bus (EventUtil): the module sign it belongs to, what
 * happened (action, e.g. "comment_action_comment") and what goes with it. Receivers compare sign
 * and action and read object, so the fields are public.
 */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    /**
     * Any field may be null; isEvent matches a null sign or action only to a null one.
     */
    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
