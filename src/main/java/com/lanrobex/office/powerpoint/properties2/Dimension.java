/*
 * Holds a length as a unit code and an int value. The unit is one of promilles, EMUs, points, or
 * an automatic size that carries no usable value.
 */
package com.lanrobex.office.powerpoint.properties2;

import com.google.common.base.Preconditions;

public class Dimension implements PropertyValue {
    public static final int PROMILLES = 1;
    public static final int EMUS = 2;
    public static final int POINTS = 3;
    public static final int AUTO_UNIT = 4;

    public static final Dimension AUTO = new Dimension(AUTO_UNIT, 0);
    public static final Dimension ZERO = new Dimension(EMUS, 0);
    /**
     * Equal in unit and value to ZERO, so it matches ZERO, but it is a separate instance.
     */
    public static final Dimension ZERO_ALT = new Dimension(EMUS, 0);

    public static Dimension of(int unit, int value) {
        // AUTO_UNIT discards the value, so of(AUTO_UNIT, 500) returns AUTO with value 0; zero EMUs
        // returns the shared ZERO.
        return (unit == AUTO_UNIT) ? Dimension.AUTO : (value == 0 && unit == EMUS) ? ZERO : new Dimension(unit, value);

    }

    private Dimension(int unit, int value) {
        this.unit = unit;
        this.value = value;
    }

    public int unit;
    private int value;

    @Override
    public final boolean matches(PropertyValue other) {
        return (other instanceof Dimension && ((Dimension) other).unit == unit && ((Dimension) other).value == value);
    }

    public final int getUnit() {
        // Throws IllegalStateException for AUTO, though the public unit field can still be read
        // directly.
        Preconditions.checkState(unit != AUTO_UNIT);
        return unit;
    }
    
    public final int getValue() {
        Preconditions.checkState(unit != AUTO_UNIT);
        return value;
    }

    @Override
    public String toString() {
        if (unit == PROMILLES)
            return "Width: PROMILS value " + value;
        else if (unit == EMUS)
            return "Width: EMUS value " + value;
        else if (unit == POINTS)
            return "Width: Point value " + value;
        else
            return "Width: AUTO value " + value;
    }

}
