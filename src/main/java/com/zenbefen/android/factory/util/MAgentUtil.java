/*
 * Forwards lifecycle and event calls to a class found by name at run time, so nothing here refers
 * to it at compile time. Each method does nothing unless Variable.IS_OPEN_MAGENT is set. It then
 * looks up a static method of the same name and parameter types on
 * com.zenbefen.android.factory.MAgentUtils and invokes it with a null receiver. Any reflection
 * failure, including a class that can't be loaded, is swallowed, so the calls never throw.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Method;

public class MAgentUtil {

    public static void initMAgent(Context context) {
        if (Variable.IS_OPEN_MAGENT) {
            try {
                Class<?> clazz = Class.forName("com.zenbefen.android.factory.MAgentUtils");
                Method method = clazz.getMethod("initMAgent", Context.class);
                // A null receiver works only for a static target method; an instance method would
                // throw here, and that exception would be swallowed.
                method.invoke(null, context);
            } catch (Exception e) {
            }
        }
    }

    public static void destroyMAgent(Context context) {
        if (Variable.IS_OPEN_MAGENT) {
            try {
                Class<?> clazz = Class.forName("com.zenbefen.android.factory.MAgentUtils");
                Method method = clazz.getMethod("destroyMAgent", Context.class);
                method.invoke(null, context);
            } catch (Exception e) {
            }
        }
    }

    public static void onResumeMAgent(Context context, String name) {
        if (Variable.IS_OPEN_MAGENT) {
            try {
                Class<?> clazz = Class.forName("com.zenbefen.android.factory.MAgentUtils");
                Method method = clazz.getMethod("onResumeMAgent", Context.class, String.class);
                method.invoke(null, context, name);
            } catch (Exception e) {
            }
        }
    }

    public static void onPauseMAgent(Context context) {
        if (Variable.IS_OPEN_MAGENT) {
            try {
                Class<?> clazz = Class.forName("com.zenbefen.android.factory.MAgentUtils");
                Method method = clazz.getMethod("onPauseMAgent", Context.class);
                method.invoke(null, context);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes the key and value through unchanged as the two String parameters of the looked-up
     * method.
     */
    public static void onEventMAgent(Context context, String key, String value) {
        if (Variable.IS_OPEN_MAGENT) {
            try {
                Class<?> clazz = Class.forName("com.zenbefen.android.factory.MAgentUtils");
                Method method = clazz.getMethod("onEventMAgent", Context.class, String.class, String.class);
                method.invoke(null, context, key, value);
            } catch (Exception e) {
            }
        }
    }
}
