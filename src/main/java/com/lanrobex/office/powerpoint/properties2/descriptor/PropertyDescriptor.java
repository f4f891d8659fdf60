/*
 * Resolves text body properties through a chain of descriptors, each wrapping a container; the
 * chain's root falls back to ShapeProperties.INSTANCE. The inset getters read identifiers 1907 to
 * 1910 through this chain and cast the result to Dimension.
 */
package com.lanrobex.office.powerpoint.properties2.descriptor;

import com.lanrobex.office.powerpoint.properties2.Dimension;
import com.lanrobex.office.powerpoint.properties2.PropertyContainer;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;
import com.lanrobex.office.powerpoint.properties2.ShapeProperties;

/**
 * Text body properties looked up in a container, then in the parent descriptors, then in the
 * defaults of {@link ShapeProperties}.
 */
public final class PropertyDescriptor {
    private final PropertyContainer properties;
    public PropertyDescriptor parent;

    public PropertyDescriptor(PropertyContainer properties) {
        this.properties = properties;
    }

    public final PropertyValue getProperty(int identifier) {
        // A null container counts as setting nothing.
        PropertyValue value = properties != null ? properties.getProperty(identifier) : null;
        if (value != null)
            return value;
        if (parent != null)
            return parent.getProperty(identifier);
        // A descriptor that already wraps INSTANCE returns null here rather than asking INSTANCE a
        // second time.
        return properties == ShapeProperties.INSTANCE ? null : ShapeProperties.INSTANCE.getProperty(identifier);
    }

    /** The insets in EMU. */
    public final int getLeftInset() {
        // Throws if neither a link nor the defaults gives a Dimension, since the result is cast
        // and then dereferenced.
        return ((Dimension) getProperty(1907)).getValue();
    }

    public final int getTopInset() {
        return ((Dimension) getProperty(1908)).getValue();
    }

    public final int getRightInset() {
        return ((Dimension) getProperty(1909)).getValue();
    }

    public final int getBottomInset() {
        return ((Dimension) getProperty(1910)).getValue();
    }
}
