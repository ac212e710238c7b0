package com.google.zxing.client.android;

import java.util.Locale;

/**
 * Stand-in for zxing-android's LocaleManager (the zxing Android app is not served as a library):
 * the country part of the Google product-search host for the device's locale.
 */
public final class LocaleManager {
    private LocaleManager() {
    }

    /** "com" unless the device's country has a Google domain of its own among the few listed. */
    public static String getProductSearchCountryTLD() {
        String country = Locale.getDefault().getCountry();
        if ("GB".equals(country)) {
            return "co.uk";
        } else if ("DE".equals(country) || "FR".equals(country) || "IT".equals(country)) {
            return country.toLowerCase(Locale.ROOT);
        } else if ("JP".equals(country)) {
            return "co.jp";
        }
        return "com";
    }
}
