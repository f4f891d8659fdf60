package com.lanrobex.office.drawing.escher.properties;

/**
 * A property of a shape: its id and its value.
 */
public abstract class Property {
	private final short id;
	/** Whether the value is the id of a picture rather than the value itself. */
	public final boolean indirect;

	protected Property(short id, boolean indirect) {
		this.id = (short) (id & 0x3FFF);
		this.indirect = indirect;
	}

	public final short getId() {
		return id;
	}

	/** The id with the flags of a picture and of complex data, as stored. */
	public final short getKey() {
		return (short) (id | (indirect ? 0x4000 : 0) | (getComplexData().length > 0 ? 0x8000 : 0));
	}

	public abstract int getValue();

	/** The data stored after the property table; empty for a simple value. */
	public byte[] getComplexData() {
		return new byte[0];
	}
}
