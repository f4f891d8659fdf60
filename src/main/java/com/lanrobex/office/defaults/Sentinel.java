/*
 * A singleton with no state, usable as a unique marker value.
 */
package com.lanrobex.office.defaults;

public final class Sentinel {
    public static final Sentinel INSTANCE = new Sentinel();

    private Sentinel() {
    }
}
