/*
 * Property value that defers to a Resolver: each resolve call returns the resolved value of type T
 * for the given BackgroundRef.
 */
package com.lanrobex.office.powerpoint.properties2;

import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;

public class ReferenceProperty<T extends PropertyValue> implements PropertyValue {

    public static <T extends PropertyValue> ReferenceProperty<T> of(Resolver<T> inner) {
        return new ReferenceProperty<T>(inner);
    }

    private ReferenceProperty(Resolver<T> inner) {
        this.inner = inner;
    }

    public final T resolve(BackgroundRef bgRef) {
        return inner.resolve(bgRef);
    }

    @Override
    public final boolean matches(PropertyValue other) {
        // Matches only a wrapper around the very same resolver instance.
        return ReferenceProperty.class.isInstance(other) && ((ReferenceProperty<?>) other).inner == inner;
    }

    private Resolver<T> inner;

}
