/*
 * Integer property value that reuses one shared instance for zero and allocates a new one for any
 * other value.
 */
package com.lanrobex.office.powerpoint.properties2;

public class Count extends PropertyValues {
    public static final Count ZERO = new Count(0);

    public static Count of(int value) {
        return (value == 0) ? ZERO : new Count(value);
    }

    public Count(int value) {
        super(value);
    }
}
