package com.lanrobex.office.tasks;

import java.io.Serializable;

/**
 * Base class for serializable components that can be destroyed, resumed and
 * paused.
 * 
 * @see ComponentGroup
 */
public abstract class Component implements Serializable {
	/**
	 * Lifecycle calls. ComponentGroup forwards each of them to its children.
	 */
	public abstract void destroy();

	public abstract void resume();

	public abstract void pause();
}
