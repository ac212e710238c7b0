package com.sina.weibo.sdk.auth.sso;

/**
 * Stand-in for the Sina Weibo SDK's single sign-on handler (the SDK is not served). Nothing in the
 * app calls it beyond holding a field of its type; there is no sign-in through it.
 */
public class SsoHandler {
}
