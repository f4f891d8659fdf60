/*
 * Wraps an int angle as a cell-typed attribute, reusing one shared ZERO instance and printing
 * whole degrees.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.CellType;

/**
 * Value is actually of format N degrees x 60000.
 */
public final class Degree extends CellType {

	public final static Degree ZERO = new Degree(0);

	public static Degree of(int v) {
		if (v == 0) {
			return ZERO;
		}
		return new Degree(v);
	}
	@Override
	public final String toString() {
		// Integer division truncates toward zero, so 5400000 prints as 90°, while 30000 prints as
		// 0°.
		return "Degree(" + (value / 60000) + "\u00B0)";
	}

	public Degree(int value) {
		super(value);
	}

	public final Degree copy() throws CloneNotSupportedException {
		return Degree.of(value);
	}

	@Override
	public final CellType copyValue() throws CloneNotSupportedException {
		return copy();
	}
}
