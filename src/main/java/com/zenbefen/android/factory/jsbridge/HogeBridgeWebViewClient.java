package com.zenbefen.android.factory.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client of a MyBridgeWebView: it puts the bridge's script into each loaded page, and
 * lets a subclass decide on a link with the result so far (defaultResult: true = the app took the
 * link, the page does not load it).
 */
public class HogeBridgeWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Starts from false, so by default the page loads the link itself.
        return shouldOverrideUrlLoading(view, url, false);
    }

    /** A plain link is loaded by the page itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url, boolean defaultResult) {
        return defaultResult;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A new page loses the earlier page's script, so it is injected after every load; the
        // script returns at once if the bridge is already there.
        if (view instanceof MyBridgeWebView) {
            ((MyBridgeWebView) view).injectBridge();
        }
    }
}
