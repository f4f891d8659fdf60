/*
 * Wraps a CopyablePropertyContainer as a property value. matches calls equals on the other
 * holder's container, and both matches and toString need a non-null value.
 */
package com.lanrobex.office.powerpoint.properties2;

public class ValueHolder<T extends CopyablePropertyContainer> implements PropertyValue {

    public static <T extends CopyablePropertyContainer> ValueHolder<T> of(T value) {
        return new ValueHolder<T>(value);
    }

    public ValueHolder(T value) {
        this.value = value;
    }

    @Override
    public final boolean matches(PropertyValue other) {
        return other instanceof ValueHolder<?> ? ((ValueHolder<?>) other).value.equals(value) : false;
    }

    public final T getValue() {
        return value;
    }

    protected T value;

    @Override
    public String toString() {
        return "[" + value.toString() + "]";
    }
}
