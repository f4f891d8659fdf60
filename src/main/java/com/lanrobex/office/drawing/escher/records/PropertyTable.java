package com.lanrobex.office.drawing.escher.records;

/**
 * The tertiary property record of a shape (0xF122), which holds the properties of the later
 * versions of the format.
 */
public final class PropertyTable extends PropertyList {
	public static final short TERTIARY_ID = (short) 0xF122;

	public PropertyTable() {
		super(TERTIARY_ID);
	}
}
