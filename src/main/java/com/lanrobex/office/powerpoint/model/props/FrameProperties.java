/*
 * Gives read access to a graphic frame's settings, looked up by numeric identifier.
 */
package com.lanrobex.office.powerpoint.model.props;

import com.lanrobex.office.powerpoint.properties2.PropertySet;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;

/**
 * Reads a graphic frame's settings.
 */
public final class FrameProperties {
	private final PropertySet properties;

	public FrameProperties(PropertySet properties) {
		this.properties = properties;
	}

	/** The setting, or null. */
	public final PropertyValue getProperty(int identifier) {
		// Passes the identifier straight to the set; a null set given to the constructor fails
		// here.
		return properties.get(identifier);
	}
}
