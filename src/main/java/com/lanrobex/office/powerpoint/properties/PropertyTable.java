/*
 * Stores property values in a fixed seven-entry slots array, where a null entry means unset, so
 * readers fall through to a parent table.
 */
package com.lanrobex.office.powerpoint.properties;

import java.io.Serializable;

public class PropertyTable<E extends PropertyTable<E>> implements Serializable,
		Cloneable {

	public Serializable[] slots = new Serializable[7];

	protected PropertyTable(int size) {
	}

	public final <T extends Serializable> void set(PropertyKey<E, T> key, T value) {
		slots[key.index] = value;
	}

}
