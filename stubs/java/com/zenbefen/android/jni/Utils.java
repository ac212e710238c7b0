package com.zenbefen.android.jni;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Replaces the app's native signing library (a JNI .so that can't be had). Whatever checks and
 * keys the native code held can't be reproduced, so this Java stand-in accepts the app in verify
 * and signs with SHA-1 over the given values, matching the "X-AUTH-TYPE: sha1" header the
 * requests carry.
 */
public class Utils {

    /** Always true: there is no certificate to compare against. */
    public boolean verify(Context context) {
        return true;
    }

    /** Lower-case hex SHA-1 of version + "&" + timestamp. */
    public String signature(String version, String timestamp) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((version + "&" + timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
