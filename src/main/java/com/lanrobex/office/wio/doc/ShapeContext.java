package com.lanrobex.office.wio.doc;

/**
 * The text of a shape could not be written to the Word file.
 */
public final class ShapeContext extends Exception {
	public ShapeContext(String message) {
		super(message);
	}
}
