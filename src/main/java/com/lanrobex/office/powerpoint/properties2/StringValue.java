/*
 * Wraps a string as a property value that matches by String.equals.
 */
package com.lanrobex.office.powerpoint.properties2;

/**
 * A text property value.
 */
public class StringValue implements PropertyValue {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public final boolean matches(PropertyValue other) {
        // Subclasses such as NamedProperties match a plain StringValue with the same text.
        return other instanceof StringValue && ((StringValue) other).value.equals(value);
    }

    @Override
    public String toString() {
        return "S(" + value + ")";
    }
}
