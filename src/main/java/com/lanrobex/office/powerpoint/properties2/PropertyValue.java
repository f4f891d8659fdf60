package com.lanrobex.office.powerpoint.properties2;

import java.io.Serializable;

/**
 * A value stored under a numeric property identifier. {@link #EMPTY} marks an unset property.
 */
public interface PropertyValue extends Serializable {
    PropertyValue EMPTY = AbstractPropertyValue.Sentinel.getInstance();

    boolean matches(PropertyValue other);
}
