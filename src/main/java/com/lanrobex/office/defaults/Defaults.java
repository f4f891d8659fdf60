/*
 * Fixed default values behind static getters, plus a singleton instance and an initialize hook.
 */
package com.lanrobex.office.defaults;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    
    private Defaults() {}

    public static void initialize() {
        // No-op
    }

    /**
     * Each getter returns a constant, so every call gives the same value.
     */
    public static long getDefaultLong() {
        return 2L;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static int getZeroInt() {
        return 0;
    }

    public static long getZeroLong() {
        return 0L;
    }
}
