package com.zenbefen.android.factory.util;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

/**
 * Screens and module fragments are chosen by name from the configuration ("ui" + "Fragment",
 * "&lt;Page&gt;Activity"), and an app is built with only some of them. A name whose class is not
 * in this build gives null, never an exception, so that callers can fall back to another
 * screen or do nothing.
 */
public class ReflectUtil {

    public static Class<?> getClass(String className) {
        // The name must be fully qualified, including the package.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // Class.forName runs static initialisers. ExceptionInInitializerError is a
            // LinkageError, so a class whose static setup fails also gives null.
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * A new instance of the named fragment, or null when the class is missing, is not a support
     * Fragment, or cannot be made with its no-argument constructor.
     */
    public static Fragment getFragment(String className) {
        Class<?> clazz = getClass(className);
        // Only support-library fragments pass; an android.app.Fragment subclass gives null.
        if (clazz == null || !Fragment.class.isAssignableFrom(clazz)) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. Any exception from the constructor is
            // logged and gives null.
            return (Fragment) clazz.newInstance();
        } catch (Exception e) {
            LogUtil.e("getFragment " + className + ": " + e);
            return null;
        }
    }
}
