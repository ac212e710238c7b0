package com.zenbefen.android.factory.util.youzan;

import com.zenbefen.android.factory.jsbridge.BridgeHandler;
import com.zenbefen.android.factory.jsbridge.CallBackFunction;

/**
 * The page asks whether it may share (bridge handler "share", MyBridgeWebView.subscribe names it from the class): answers {"share": true|false}.
 */
public class ShareEvent implements BridgeHandler {
    private final boolean mCanShare;

    public ShareEvent(boolean canShare) {
        mCanShare = canShare;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // mCanShare prints as true or false, so the answer is always valid JSON. The page's data
        // is not read.
        function.onCallBack("{\"share\":" + mCanShare + "}");
    }
}
