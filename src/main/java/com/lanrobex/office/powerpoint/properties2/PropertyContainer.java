package com.lanrobex.office.powerpoint.properties2;

public abstract class PropertyContainer {
    public final PropertyValue getProperty(int identifier) {
        PropertyValue value = findProperty(identifier);
        // EMPTY marks an unset property and is turned into null for callers.
        return value == PropertyValue.EMPTY ? null : value;
    }

    public final int getIntOrDefault(int identifier, int defaultValue) {
        PropertyValue value = getProperty(identifier);
        // The property must be a PropertyValues (Count included), or a ClassCastException is
        // thrown. The default is used only when the property is unset.
        return value != null ? ((PropertyValues) value).value : defaultValue;
    }

    /**
     * Look for the property with the specified identifier.
     * 
     * @param identifier
     *            The identifier of the requested property.
     * @return The property, or {@link PropertyValue#EMPTY} when it is not set.
     */
    public abstract PropertyValue findProperty(int identifier);
}
