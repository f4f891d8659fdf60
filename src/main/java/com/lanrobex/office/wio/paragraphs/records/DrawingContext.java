package com.lanrobex.office.wio.paragraphs.records;

/**
 * The anchor of a floating shape in a Word file (0xF010): the id of the shape, whose anchor and
 * wrap the text's shape table holds.
 */
public final class DrawingContext extends ShapeIdRecord {
	public static final short ID = (short) 0xF010;

	public DrawingContext() {
		super(ID);
	}
}
