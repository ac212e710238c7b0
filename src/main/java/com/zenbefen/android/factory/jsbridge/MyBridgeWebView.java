package com.zenbefen.android.factory.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a small JS bridge. A page calls
 * window.WebViewJavascriptBridge.callHandler(name, data, callback); the call reaches the Java
 * BridgeHandler registered under that name (or the default handler) on the main thread, and its
 * answer goes back to the page's callback. The script is put into each page when it finishes
 * loading (HogeBridgeWebViewClient).
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class MyBridgeWebView extends WebView {
    // Defines the bridge once per page. A call with a callback gets id cb_1, cb_2, ... and the
    // callback is kept until _handleResponse answers that id, then dropped. Data that is not a
    // string goes as JSON, missing data as {}.
    private static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;window.WebViewJavascriptBridge={callHandler:function(name,data,cb){var id='';"
            + "if(cb){id='cb_'+(++n);cbs[id]=cb;}window.__hogeBridge.send(name,typeof data==='string'?data:JSON.stringify(data||{}),id);},"
            + "_handleResponse:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}}};})()";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private BridgeHandler mDefaultHandler;
    private YouzanBrowser.OnChooseFile mOnChooseFile;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public MyBridgeWebView(Context context) {
        super(context);
        init();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The name must match window.__hogeBridge in BRIDGE_JS.
        addJavascriptInterface(new Bridge(), "__hogeBridge");
        // Without a HogeBridgeWebViewClient no page gets the bridge script.
        setWebViewClient(new HogeBridgeWebViewClient());
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        // A later handler under the same name replaces the earlier one.
        mHandlers.put(name, handler);
    }

    /**
     * Registers an event handler under its class name less "Event", first letter small
     * (ShareEvent answers "share"); returns this view, so that subscriptions chain.
     */
    public MyBridgeWebView subscribe(BridgeHandler event) {
        // Every "Event" in the name is removed, not just a trailing one. The class needs a name
        // longer than "Event": an empty name makes substring throw.
        String name = event.getClass().getSimpleName().replace("Event", "");
        registerHandler(name.substring(0, 1).toLowerCase() + name.substring(1), event);
        return this;
    }

    public void setBridgeWebViewClient(HogeBridgeWebViewClient client) {
        setWebViewClient(client);
    }

    /**
     * The shop SDK's pages hand their file inputs to this callback; the shop cannot be had (see
     * YouzanBrowser), so it is only kept. The app's own pages choose files through WebViewUtil.
     */
    public void setOnChooseFileCallback(YouzanBrowser.OnChooseFile callback) {
        mOnChooseFile = callback;
    }

    /** @return whether the result was a shop page's file choice: never, as no shop page asks */
    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        return false;
    }

    void injectBridge() {
        loadUrl(BRIDGE_JS);
    }

    private void dispatch(String name, String data, final String callbackId) {
        // An unknown name goes to the default handler. With neither, the call is dropped and the
        // page's callback never fires.
        BridgeHandler handler = mHandlers.get(name);
        if (handler == null) {
            handler = mDefaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                // An empty id means the page passed no callback, so there is nobody to answer.
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                // quote turns both values into string literals, so quotes and newlines in the
                // answer stay inside the string.
                loadUrl("javascript:WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(answer == null ? "" : answer) + ")");
            }
        });
    }

    /** The page's side of the bridge; calls come on a binder thread and go on on the main one. */
    private class Bridge {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            // The WebView and mHandlers are only used on the main thread, because every call is
            // posted there.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, data, callbackId);
                }
            });
        }
    }
}
