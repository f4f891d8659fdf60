/*
 * Wraps a boolean in one of two shared instances, TRUE and FALSE. Calling of hands back one of
 * them rather than allocating, matches compares the wrapped flag, and toString prints the flag in
 * capitals.
 */
package com.lanrobex.office.powerpoint.properties2;

public class BooleanValue implements PropertyValue {
    public static final BooleanValue FALSE = new BooleanValue(false);
    public static final BooleanValue TRUE = new BooleanValue(true);

    private BooleanValue(boolean value) {
        this.value = value;
    }

    public static BooleanValue of(boolean value) {
        return value ? TRUE : FALSE;
    }

    @Override
    public final boolean matches(PropertyValue other) {
        return other instanceof BooleanValue && ((BooleanValue) other).value == value;
    }

    public boolean value;

    @Override
    public String toString() {
        if (value)
            return "TRUE";
        else
            return "FALSE";
    }

}
