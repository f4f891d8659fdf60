/*
 * Wraps an enum constant as a property value; two such values match when they hold the same
 * constant.
 */
package com.lanrobex.office.powerpoint.properties2;

/**
 * An enum property value.
 */
public final class EnumProperty<T extends Enum<T>> implements PropertyValue {
    private final T value;

    public static <T extends Enum<T>> EnumProperty<T> of(T value) {
        return new EnumProperty<T>(value);
    }

    public static <T extends Enum<T>> EnumProperty<T> valueOf(T value) {
        return of(value);
    }

    private EnumProperty(T value) {
        this.value = value;
    }

    public final T getValue() {
        return value;
    }

    @Override
    public final boolean matches(PropertyValue other) {
        // Enum constants are singletons, so == is equality here; two wrappers of null also match.
        return other instanceof EnumProperty && ((EnumProperty<?>) other).value == value;
    }

    @Override
    public String toString() {
        return "E(" + value + ")";
    }
}
