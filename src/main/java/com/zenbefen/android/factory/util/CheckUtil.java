package com.zenbefen.android.factory.util;

import java.util.regex.Pattern;

/**
 * Checks of what users type as a phone number or e-mail address before it is sent.
 */
public class CheckUtil {

    /** A mainland mobile number: 11 digits starting with 1 and a network digit 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A fixed line: an area code of 3 or 4 digits starting with 0, an optional dash, 7 or 8 digits. */
    private static final Pattern FIXED_LINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** A mobile number. */
    public static boolean checkPHONE(String phone) {
        // The pattern is anchored, so the whole text must match: "13812345678" passes,
        // "+8613812345678" fails.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** Any telephone number: a mobile number or a fixed line. */
    public static boolean checkTEL(String tel) {
        // "010-12345678" and "05711234567" pass as fixed lines.
        return tel != null && (MOBILE.matcher(tel).matches() || FIXED_LINE.matcher(tel).matches());
    }

    public static boolean checkEMAIL(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
