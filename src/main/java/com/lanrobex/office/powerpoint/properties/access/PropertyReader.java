/*
 * Resolves a property by walking a chain of tables from the starting node up through its parents,
 * returning the first non-null slot or else the key's default.
 */
package com.lanrobex.office.powerpoint.properties.access;

import com.lanrobex.office.powerpoint.chain.ChainNode;
import com.lanrobex.office.powerpoint.properties.PropertyKey;
import com.lanrobex.office.powerpoint.properties.PropertyTable;
import java.io.Serializable;

public abstract class PropertyReader<E extends PropertyTable<E>> {

	public ChainNode<E> chain;

	public PropertyReader(ChainNode<E> chain) {
		this.chain = chain;
	}

	@SuppressWarnings({ "unchecked" })
	protected final <T extends Serializable> T get(PropertyKey<E, T> key) {

		Serializable val = null;

		// walk up the parent chain until a node has the value set
		for (ChainNode<E> node = chain;;) {
			val = node.value().slots[key.index];
			if (val != null) {
				break;
			}

			node = node.parent();
			if (node == null) {
				break;
			}
		}

		// Example: bold unset on the shape but true on its parent returns true; bold unset on
		// every table returns false, the boldKey default.
		if (val == null) {
			return key.defaultValue;
		}

		return (T) val;

	}

}
