package com.zenbefen.android.factory.util.security;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 (RFC 4648, with padding) for the request signature header and for the image
 * captcha the server sends as text; java.util.Base64 does the coding.
 */
public class Base64 {

    public static String encode(byte[] data) {
        // Null gives an empty string instead of an exception.
        return data == null ? "" : java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Line breaks in the text are ignored, and a data URI prefix ("data:image/png;base64,") is
     * dropped, since the captcha may come either way.
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        String t = text.trim();
        // The prefix is dropped only when a comma follows "data:". Otherwise the whole text is
        // decoded.
        if (t.startsWith("data:") && t.indexOf(',') > 0) {
            t = t.substring(t.indexOf(',') + 1);
        }
        // The MIME decoder skips line breaks and other characters outside the alphabet, which the
        // basic decoder rejects. Bad padding still throws IllegalArgumentException.
        return java.util.Base64.getMimeDecoder().decode(t.getBytes(StandardCharsets.US_ASCII));
    }
}
