package com.lanrobex.office.drawing.escher.records;

/**
 * The anchor of a shape in its group (0xF00F), in the group's coordinates.
 */
public final class Bounds extends IntRect {
	public static final short ID = (short) 0xF00F;

	public Bounds() {
		super(ID);
	}
}
