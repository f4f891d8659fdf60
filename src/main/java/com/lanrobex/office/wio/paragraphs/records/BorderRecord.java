package com.lanrobex.office.wio.paragraphs.records;

import com.lanrobex.office.wio.fill.BinaryReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

/**
 * A border of a picture (BRC80): the line width in eighths of a point, the kind of line
 * (BorderType codes), the colour index, and the space to the picture with two flags.
 */
public final class BorderRecord {
	public short width;
	public short type;
	public short color;
	public short space;

	public BorderRecord() {
	}

	public BorderRecord(BinaryReader reader) throws IOException {
		width = reader.readUnsignedByte();
		type = reader.readUnsignedByte();
		color = reader.readUnsignedByte();
		space = reader.readUnsignedByte();
	}

	public void write(StreamWriter out) throws IOException {
		out.writeByte((byte) width);
		out.writeByte((byte) type);
		out.writeByte((byte) color);
		out.writeByte((byte) space);
	}
}
