/*
 * Holds a percentage as an int scaled by 1000, so 100000 reads as 100%, with shared ZERO and
 * HUNDRED instances.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.DocAttribute;

/**
 * 1000 * 100%
 */
public final class Percentage extends DocAttribute {

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public int value;

    public Percentage(int ivalue) {
        value = ivalue;
    }

    /**
     * Zero returns the shared ZERO; any other value makes a new instance.
     */
    public static Percentage of(int ivalue) {
        if (ivalue == 0)
            return ZERO;
        else
            return new Percentage(ivalue);
    }

    public static final Percentage ZERO = new Percentage(0);
    public static final Percentage HUNDRED = new Percentage(100000);

    /**
     * Keeps the fraction: 12500 gives 12.5 and HUNDRED gives 100.0.
     */
    public final double asDouble() {
        return (value / 1000d);
    }

    /**
     * Casts without a type check, so the argument must be a non-null Percentage or an exception is
     * thrown.
     */
    @Override
    public final boolean isSameAs(DocAttribute that) {
        Percentage p = (Percentage) that;
        return p.value == this.value;
    }

    public final Percentage copy() throws CloneNotSupportedException {
        return new Percentage(this.value);
    }

    @Override
    public final String toString() {
        // Integer division drops the fraction, so 12500 prints as Percentage(12%).
        return "Percentage(" + value / 1000 + "%)";
    }
}
