/*
 * Property value wrapping a double, with one shared instance for zero.
 */
package com.lanrobex.office.powerpoint.properties2;

public class DoubleValue implements PropertyValue {

    public static final DoubleValue ZERO = new DoubleValue(0);

    public static DoubleValue of(double value) {
        // Values within 0.00001 of zero collapse to ZERO, so of(0.000004) matches of(0).
        return (value >= -0.00001 && value <= 0.00001) ? ZERO : new DoubleValue(value);
    }

    private DoubleValue(double value) {
        this.value = value;
    }

    @Override
    public final boolean matches(PropertyValue other) {
        // Uses an exact == comparison, so NaN does not match even itself.
        return other instanceof DoubleValue && ((DoubleValue) other).value == value;
    }

    public double value;

    @Override
    public String toString() {
        return "D(" + value + ")";
    }
}
