/*
 * Holds 22 ints, all zero until FileInformationBlock reads or presets them.
 */
package com.lanrobex.office.wio.sprm;

import java.io.Serializable;

/**
 * Block of 22 ints
 *
 */
public final class CompatArray implements Serializable {

	public int[] values;

	public CompatArray() {
		super();
		this.values = new int[22];
	}

} // CompatArray
