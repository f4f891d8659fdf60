/*
 * A value linked to its parent node; the topmost node returns a null parent.
 */
package com.lanrobex.office.powerpoint.chain;

public interface ChainNode<E> {

	public abstract ChainNode<E> parent();

	public abstract E value();

}
