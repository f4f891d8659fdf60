/*
 * Wraps an int as a property value; matching compares the ints.
 */
package com.lanrobex.office.powerpoint.properties2;

/**
 * An int property value.
 */
public class PropertyValues implements PropertyValue {
    public final int value;

    public static PropertyValues of(int value) {
        // Each call makes a new instance; no values are cached.
        return new PropertyValues(value);
    }

    public static PropertyValues valueOf(int value) {
        return of(value);
    }

    protected PropertyValues(int value) {
        this.value = value;
    }

    @Override
    public final boolean matches(PropertyValue other) {
        // instanceof also accepts subclasses, so a subclass holding the same int matches.
        return other instanceof PropertyValues && ((PropertyValues) other).value == value;
    }

    @Override
    public String toString() {
        return "I(" + value + ")";
    }
}
