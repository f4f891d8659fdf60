package com.lanrobex.office.util2.holder;

/**
 * An int that a callee updates in place.
 */
public final class IntHolder {
	public int value;
}
