package com.zenbefen.android.factory.util.security;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Values for the request signature (X-API-TIMESTAMP) and for the location secret (_hgsecret)
 * that the app appends to API addresses.
 */
public class SecurityUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The current Unix time in seconds followed by `digits` random decimal digits. The value
     * serves as request time (X-API-TIMESTAMP, _hgtime) and, with the random tail, differs
     * between two requests of the same second, so no two signatures repeat.
     */
    public static String getRandomData(int digits) {
        // Example: with seconds 1234567890 and digits 3, the result is "1234567890" plus three
        // digits, such as "047".
        StringBuilder sb = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000));
        // A digits value of 0 or less adds nothing. Leading zeros of the tail are kept because the
        // result is text.
        for (int i = 0; i < digits; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * The message as URL-safe Base64 of its UTF-8 bytes, without padding, so it can be put in a
     * query string as is and decoded by the server.
     */
    public static String encode(String message) {
        if (message == null) {
            return "";
        }
        // The URL-safe alphabet uses - and _ for + and /, and with no '=' padding nothing needs
        // percent-encoding.
        return java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString(message.getBytes(StandardCharsets.UTF_8));
    }
}
