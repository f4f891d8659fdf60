package com.lanrobex.office.drawing.escher.properties;

/**
 * A property whose value is a 32-bit number.
 */
public final class IntProperty extends Property {
	private final int value;

	public IntProperty(short id, boolean blip, int value) {
		super(id, blip);
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
