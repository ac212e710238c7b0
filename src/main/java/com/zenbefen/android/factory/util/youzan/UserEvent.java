package com.zenbefen.android.factory.util.youzan;

import com.zenbefen.android.factory.jsbridge.BridgeHandler;
import com.zenbefen.android.factory.jsbridge.CallBackFunction;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The page asks who is signed in (bridge handler "user", named from the class): the user id and name, empty when no
 * one is, with the module's sign.
 */
public class UserEvent implements BridgeHandler {
    private final String mSign;

    public UserEvent(String sign) {
        mSign = sign;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        org.json.JSONObject o = new org.json.JSONObject();
        try {
            // Null becomes "", so the page always finds all three keys as strings.
            o.put("user_id", Variable.SETTING_USER_ID == null ? "" : Variable.SETTING_USER_ID);
            o.put("user_name", Variable.SETTING_USER_NAME == null ? "" : Variable.SETTING_USER_NAME);
            o.put("sign", mSign == null ? "" : mSign);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // This is sent even after a JSONException, with whatever keys were put before it.
        function.onCallBack(o.toString());
    }
}
