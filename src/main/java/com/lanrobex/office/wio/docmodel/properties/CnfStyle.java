package com.lanrobex.office.wio.docmodel.properties;

/**
 * The conditional table formatting a row or cell takes from its table style, as the bits of the
 * cnfStyle value (first row, last row, first column, ... in that order from the high bit).
 */
public final class CnfStyle extends CellType {
	public CnfStyle(int bits) {
		super(bits);
	}

	public static CnfStyle of(int bits) {
		return new CnfStyle(bits);
	}
}
