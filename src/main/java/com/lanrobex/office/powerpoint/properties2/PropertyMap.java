/*
 * Stores property values in an Android SparseArray keyed by identifier, which keeps keys in
 * ascending order. put, which set and copyTo also go through, removes on null and otherwise asks
 * the overridable accepts before storing. copy gives the clone an array of its own while the value
 * objects stay shared.
 */
package com.lanrobex.office.powerpoint.properties2;

import android.util.SparseArray;

/**
 * Property values keyed by identifier. Subclasses may restrict the values they accept.
 */
public class PropertyMap extends CopyablePropertyContainer {
    private SparseArray<PropertyValue> values = new SparseArray<PropertyValue>();

    /**
     * Whether the value may be stored under the identifier; every value by default.
     */
    public boolean accepts(int identifier, PropertyValue value) {
        return true;
    }

    public final void put(int identifier, PropertyValue value) {
        // A null value removes the identifier, so get never returns a stored null.
        if (value == null) {
            values.remove(identifier);
            return;
        }
        if (!accepts(identifier, value))
            throw new IllegalArgumentException("Property " + PropertyRegistry.getInstance().getName(identifier)
                    + " does not take " + value);
        values.put(identifier, value);
    }

    public final void set(int identifier, PropertyValue value) {
        put(identifier, value);
    }

    /**
     * The value stored here, or null.
     */
    public final PropertyValue get(int identifier) {
        return values.get(identifier);
    }

    @Override
    public PropertyValue findProperty(int identifier) {
        PropertyValue value = values.get(identifier);
        // Unlike get, an unset identifier yields the EMPTY marker rather than null.
        return value != null ? value : PropertyValue.EMPTY;
    }

    public final int getInt(int identifier, int defaultValue) {
        PropertyValue value = get(identifier);
        // Only an int value is read; any other class, or an unset identifier, gives the default.
        return value instanceof PropertyValues ? ((PropertyValues) value).value : defaultValue;
    }

    public final boolean isEmpty() {
        return values.size() == 0;
    }

    public final int size() {
        return values.size();
    }

    public final int keyAt(int index) {
        return values.keyAt(index);
    }

    public final void clear() {
        values.clear();
    }

    /**
     * Copies every value into the target, replacing the target's values under the same
     * identifiers.
     */
    public final void copyTo(PropertyMap target) {
        // Each write goes through target.put, so the target's accepts can reject a value and throw
        // after earlier ones were copied.
        for (int i = 0; i < values.size(); i++)
            target.put(values.keyAt(i), values.valueAt(i));
    }

    @Override
    public CopyablePropertyContainer copy() {
        PropertyMap copy = (PropertyMap) super.copy();
        // super.copy clones shallowly, so without this the copy and the original would share one
        // array and see each other's puts.
        copy.values = values.clone();
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < values.size(); i++)
            sb.append(i == 0 ? "" : ", ").append(values.keyAt(i)).append('=').append(values.valueAt(i));
        return sb.append('}').toString();
    }
}
