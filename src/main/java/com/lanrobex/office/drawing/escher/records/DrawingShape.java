package com.lanrobex.office.drawing.escher.records;

import com.lanrobex.office.guid.util.LittleEndian;

/**
 * An entry of the blip store (0xF007): the picture's types, id, size, reference count and where
 * its data is, optionally followed by a name and the picture record itself.
 */
public final class DrawingShape extends EscherRecord {
	public static final short ID = (short) 0xF007;

	public byte winType;
	public byte macType;
	public byte[] uid = new byte[16];
	public short tag;
	/** The size of the picture record. */
	public int size;
	public int refCount;
	/** Where the picture record is in the stream that holds pictures. */
	public int offset;
	public byte usage;
	public byte nameLength;
	public byte unused2;
	public byte unused3;
	/** The picture record that follows the entry, or null. */
	public BlipRecord blip;
	/** Where, in the stream read, the picture record of this entry starts; set by its reader. */
	public int streamOffset;
	/** The body length written for an entry whose picture is written after it. */
	public int recordLength;

	DrawingShape() {
	}

	public DrawingShape(byte blipType) {
		super(ID);
		options = (short) (2 | blipType << 4);
	}

	@Override
	protected void readBody(byte[] data, int at, int length, DrawingRecordFactory factory) {
		winType = data[at];
		macType = data[at + 1];
		System.arraycopy(data, at + 2, uid, 0, 16);
		tag = LittleEndian.getShort(data, at + 18);
		size = LittleEndian.getInt(data, at + 20);
		refCount = LittleEndian.getInt(data, at + 24);
		offset = LittleEndian.getInt(data, at + 28);
		usage = data[at + 32];
		nameLength = data[at + 33];
		unused2 = data[at + 34];
		unused3 = data[at + 35];
		int pictureAt = at + 36 + (nameLength & 0xFF);
		if (pictureAt + 8 <= at + length) {
			EscherRecord picture = factory.createRecord(data, pictureAt);
			picture.fillFields(data, pictureAt, factory);
			if (picture instanceof BlipRecord) {
				blip = (BlipRecord) picture;
			}
		}
	}

	@Override
	protected int bodySize() {
		return 36 + (blip != null ? blip.length() : 0);
	}

	@Override
	protected void writeBody(byte[] dest, int at) {
		dest[at] = winType;
		dest[at + 1] = macType;
		System.arraycopy(uid, 0, dest, at + 2, 16);
		LittleEndian.putShort(dest, at + 18, tag);
		LittleEndian.putInt(dest, at + 20, size);
		LittleEndian.putInt(dest, at + 24, refCount);
		LittleEndian.putInt(dest, at + 28, offset);
		dest[at + 32] = usage;
		dest[at + 34] = unused2;
		dest[at + 35] = unused3;
		if (blip != null) {
			blip.serialize(dest, at + 36);
		}
	}
}
