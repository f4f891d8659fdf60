package com.lanrobex.office.powerpoint.view;

/**
 * A value of a shape's view that, when the shape gives none, comes from the view it inherits from.
 */
final class InheritedValue<T> {
    private final T value;
    InheritedValue<T> parent;

    InheritedValue(T value) {
        this.value = value;
    }

    T get() {
        return value != null || parent == null ? value : parent.get();
    }
}
