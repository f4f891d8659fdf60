/*
 * Property value wrapping a UUID. Unlike most values here, matches compares by UUID.equals, and
 * the other value's uuid must not be null.
 */
package com.lanrobex.office.powerpoint.properties2;

import java.util.UUID;

public class UuidValue implements PropertyValue {

    @Override
    public final boolean matches(PropertyValue other) {
        return UuidValue.class.isInstance(other) ? ((UuidValue) other).uuid.equals(uuid) : false;
    }

    public UUID uuid;

    public UuidValue(UUID uuid) {
        this.uuid = uuid;
    }

}
