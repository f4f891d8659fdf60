package com.lanrobex.office.word.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Uitilities for logging.
 */
public final class DebugLog {
    /**
     * preDefined of tags for debug.
     */
    private static final Map<String, Object> tags = new HashMap<String, Object>();

    /**
     * If enabled is false then all logging statements are disabled.
     */
    public static boolean enabled;

    static {
        enabled = true;
    }

    /**
     * check the memory , if near full .
     */
    public static boolean isMemoryLow() {
        // Heap in use is compared with 80% of the largest heap the runtime may grow to, not with
        // the current heap size. All figures are in MiB. For example, with max 64, total 60 and
        // free 5, used is 55, which is above 51.2, so the result is true.
        Runtime r = Runtime.getRuntime();
        float total =  1.0F * r.totalMemory() / 1024 / 1024;
        float free = 1.0F * r.freeMemory() / 1024 / 1024;
        float max = 1.0F * r.maxMemory() / 1024 / 1024;
        float used = total - free;
        float FULL_THRESHOLD = 0.8F;
        return (used > FULL_THRESHOLD * max);
    }
    /**
     * Displays the specified object, method name and message to the logcat.
     * 
     * @param clazz 
     *            the class whose name is being displayed
     * @param methodName 
     *            the method name being displayed
     * @param msg 
     *            the string being displayed
     */
    public static void logMessage(Object clazz, String methodName, String msg, Object... objects) {
        // If logging is enabled ... display the information
        if (!enabled)
            return;

        // clazz may be either a Class or an instance. A null clazz logs methodName without a class
        // prefix.
        if (clazz != null) {
            // Set a temporary object for the class to display
            Class<?> tempObject;
            if (clazz instanceof Class<?>) {
                tempObject = (Class<?>) clazz;
            } else {
                tempObject = clazz.getClass();
            }
            
            // Anonymous classes have an empty simple name, hence the fallback.
            String className = tempObject.getSimpleName();
            if (className.length() == 0) {
                className = tempObject.getName();
            }
            
            methodName = className + "." + methodName;
        }

        // Without arguments, msg is logged verbatim, so a '%' in it is harmless. With arguments,
        // String.format throws if the specifiers do not match them.
        if (objects.length == 0) {
            // Every message is logged at error level under one tag, whatever its severity.
            Log.e("OfficeOffice", methodName + "()  " + msg);
        } else {
            Log.e("OfficeOffice", methodName + "()  " + String.format(msg, objects));
        }
    }

    // / Following methods is simple log tool.

    public static void logValue(Object o) {
        if (!enabled)
            return;
        // String.valueOf makes a null argument log as "null".
        Log.e("OfficeOffice", String.valueOf(o));
    }

}
