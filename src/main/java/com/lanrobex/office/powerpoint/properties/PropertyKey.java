/*
 * Typed handle for one slot of a property table: index picks the entry in slots, and defaultValue
 * is what readers return when no table in the chain sets that slot.
 */
package com.lanrobex.office.powerpoint.properties;

import java.io.Serializable;

public final class PropertyKey<E extends PropertyTable<E>, T extends Serializable>
		implements Serializable {

	public int index;
	public T defaultValue;

	public static <E extends PropertyTable<E>, T extends Serializable> PropertyKey<E, T> of(
			int index, T defaultValue) {
		return new PropertyKey<E, T>(index, defaultValue);
	}

	private PropertyKey(int index, T defaultValue) {
		this.index = index;
		this.defaultValue = defaultValue;
	}

}
