package com.lanrobex.office.wio.sprm;

import java.io.Serializable;

/**
 * Block of 14 shorts
 * 
 */
public final class StyleShortBlock implements Serializable {

	short[] values;

	/**
	 * presets the entries with zero.
	 */
	public StyleShortBlock() {
		super();
		// Always 14 shorts, matching the count FileInformationBlock reads and writes.
		this.values = new short[14];
	}

}
