/*
 * Reads and writes a shape's id and flag bits as two little-endian ints in a fixed 8-byte body,
 * while the shape type stays in the header's instance.
 */
package com.lanrobex.office.drawing.escher.records;

import com.lanrobex.office.guid.util.LittleEndian;

/**
 * The shape record (0xF00A): the shape id and its flags; the instance is the shape type.
 */
public final class ShapeFlags extends EscherRecord {
	public static final short ID = (short) 0xF00A;
	public static final int FLIP_V = 0x80;

	public int shapeId;
	public int flags;
	/** The shape's name, when one was given. */
	public String name;

	ShapeFlags() {
	}

	public ShapeFlags(short shapeType) {
		super(ID);
		// Version 2 in the low bits with the shape type above it: type 1 gives 0x12.
		options = (short) (2 | shapeType << 4);
	}

	public short getShapeType() {
		return getInstance();
	}

	public boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	public void setFlag(int flag, boolean set) {
		// Sets or clears only the given bits: flags 0x81 with FLIP_V cleared becomes 0x01.
		flags = set ? flags | flag : flags & ~flag;
	}

	public void setVerticalFlip(boolean flip) {
		setFlag(FLIP_V, flip);
	}

	@Override
	protected void readBody(byte[] data, int offset, int length, DrawingRecordFactory factory) {
		// The length passed in is not used; eight bytes are read.
		shapeId = LittleEndian.getInt(data, offset);
		flags = LittleEndian.getInt(data, offset + 4);
	}

	@Override
	protected int bodySize() {
		return 8;
	}

	@Override
	protected void writeBody(byte[] dest, int offset) {
		LittleEndian.putInt(dest, offset, shapeId);
		LittleEndian.putInt(dest, offset + 4, flags);
	}
}
