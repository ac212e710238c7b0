package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Turns the strings of the configuration and of server answers into numbers and flags. Every
 * value there is text ("1", "0.2", "", or missing), so each conversion takes a default that is
 * returned for null, empty or unreadable text instead of throwing.
 */
public class ConvertUtils {

    public static int toInt(String s) {
        return toInt(s, 0);
    }

    /**
     * "12" gives 12; a decimal such as "3.5" is cut to 3, because some answers send sizes and
     * durations as decimals; anything else gives def.
     */
    public static int toInt(String s, int def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        // Trimmed, so " 12 " from the configuration still reads 12.
        String t = s.trim();
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            try {
                // The cast cuts toward zero: "3.9" gives 3 and "-3.9" gives -3. "1e3" gives 1000.
                // Values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE, and "NaN"
                // gives 0.
                return (int) Double.parseDouble(t);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static long toLong(String s) {
        return toLong(s, 0L);
    }

    public static long toLong(String s, long def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        String t = s.trim();
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            try {
                // The same fallback for long: "1.7E9" gives 1700000000.
                return (long) Double.parseDouble(t);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static float toFloat(String s) {
        return toFloat(s, 0f);
    }

    public static float toFloat(String s, float def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        try {
            // Float.parseFloat also accepts "NaN", "Infinity" and "2.5f", and returns them instead
            // of def.
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean toBoolean(String s) {
        return toBoolean(s, false);
    }

    /**
     * The configuration writes switches as "1"/"0" and sometimes "true"/"false" (e.g.
     * show_qrcode_need_login), so those four are read; null, empty or any other text gives def,
     * which lets a caller say what a missing switch means ("showTitle" defaults to on).
     */
    public static boolean toBoolean(String s, boolean def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        String t = s.trim();
        // Only these exact words count; "2" or "yes" falls through to def.
        if ("1".equals(t) || "true".equalsIgnoreCase(t)) {
            return true;
        }
        if ("0".equals(t) || "false".equalsIgnoreCase(t)) {
            return false;
        }
        return def;
    }

    /**
     * Text for a view: null becomes "" rather than the word "null".
     */
    public static String toString(Object o) {
        // Other objects use their own toString.
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * The first value that is not empty, or "" when all are; used where a module setting may
     * override a name (navBarTitle before the module name).
     */
    public static String outFirstNotEmpty(String... values) {
        // An explicit null array also gives "".
        if (values != null) {
            for (String v : values) {
                if (!TextUtils.isEmpty(v)) {
                    return v;
                }
            }
        }
        return "";
    }

    /**
     * Configured URLs and their parameters may hold Chinese names (cities, column names) and
     * spaces; OkHttp wants them percent-encoded. Every character outside printable ASCII, and the
     * space, is encoded as UTF-8; the URL's own "?", "&", "=", "/" and existing "%xx" stay as
     * they are.
     */
    public static String convertChinese(String url) {
        return encode(url, false);
    }

    /**
     * Like convertChinese, but touches only Chinese characters (CJK ideographs and CJK
     * punctuation/full-width forms). The video addresses passed here may carry other
     * characters that their servers expect raw, so nothing else is changed.
     */
    public static String convertChinese2(String url) {
        return encode(url, true);
    }

    private static String encode(String url, boolean onlyChinese) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url.length());
        int i = 0;
        while (i < url.length()) {
            // Walking by code point encodes a character outside the BMP as one four-byte sequence
            // rather than two broken halves. For example, "中" becomes "%E4%B8%AD".
            int cp = url.codePointAt(i);
            int len = Character.charCount(cp);
            // The range cp <= 0x20 takes control characters and the space, and cp >= 0x7F takes
            // DEL and everything non-ASCII. "%" (0x25) is kept, so an existing "%xx" is not
            // encoded twice.
            boolean change = onlyChinese ? isChinese(cp) : (cp <= 0x20 || cp >= 0x7F);
            if (change) {
                try {
                    // URLEncoder writes a space as "+", which a path does not read back as a space
                    sb.append(URLEncoder.encode(url.substring(i, i + len), "UTF-8").replace("+", "%20"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java runtime has, so this branch is not reached in
                    // practice; it would keep the character raw.
                    sb.append(url, i, i + len);
                }
            } else {
                sb.appendCodePoint(cp);
            }
            i += len;
        }
        return sb.toString();
    }

    private static boolean isChinese(int cp) {
        // The full-width block also holds full-width letters and digits and half-width katakana,
        // so those are encoded too.
        Character.UnicodeBlock b = Character.UnicodeBlock.of(cp);
        return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
