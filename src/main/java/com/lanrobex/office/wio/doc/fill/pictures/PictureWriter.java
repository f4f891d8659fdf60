package com.lanrobex.office.wio.doc.fill.pictures;

import com.lanrobex.office.drawing.escher.records.BlipRecord;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

/**
 * Writes a blip store entry (0xF007) with its picture record inside, and tells where the picture's
 * data went.
 */
public final class PictureWriter {
	private final byte blipType;
	public int dataOffset;
	public int dataLength;

	public PictureWriter(byte blipType) {
		this.blipType = blipType;
	}

	/** blipSize is the picture record's length with its header. */
	public void write(StreamWriter writer, BlipRecord blip, int blipSize) throws IOException {
		writer.writeShort(2 | blipType << 4);
		writer.writeShort(0xF007);
		writer.writeInt(36 + blipSize);
		writer.writeByte(blipType);
		writer.writeByte(blipType);
		writer.write(blip.data, 0, 16);
		writer.writeShort(0xFF);
		writer.writeInt(blipSize);
		writer.writeInt(1);
		writer.writeInt(0);
		writer.writeInt(0);
		int header = EmbeddedPicture.headerLength(blip.getRecordId(), blip.getInstance());
		dataOffset = (int) writer.position + 8 + header;
		dataLength = blip.data.length - header;
		blip.writeTo(writer);
	}
}
