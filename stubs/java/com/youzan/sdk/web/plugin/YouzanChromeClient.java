package com.youzan.sdk.web.plugin;

import android.webkit.WebChromeClient;

/**
 * Stand-in for the Youzan shop SDK's chrome client (not served): a plain WebChromeClient, as the
 * shop's own page hooks cannot be had.
 */
public class YouzanChromeClient extends WebChromeClient {
}
