package com.zenbefen.android.factory.util.security;

import com.zenbefen.android.factory.util.Util;

/**
 * MD5 digests as 32 lowercase hex digits, for the request secret id; Util.md5 does the digest.
 */
public class MD5 {

    public static String GetMD5Code(String text) {
        // Null handling and character encoding are those of Util.md5.
        return Util.md5(text);
    }
}
