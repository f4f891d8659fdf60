package com.lanrobex.office.tasks;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stack of components.
 * 
 * @see Component
 */
public final class ComponentStack implements Serializable {
	/**
	 * The components in the stack.
	 */
	public ArrayList<Component> components = new ArrayList<Component>();

	/**
	 * Index of the first pending component.
	 */
	public int index = 0;

	/**
	 * True while any component sits at or after index. index equal to size means none are pending.
	 */
	public final boolean hasPending() {
		return components.size() > index;
	}
}
