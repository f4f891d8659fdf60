package com.lanrobex.office.wio.formats.doc.table;

import com.lanrobex.io.LittleEndianBuffer;

/**
 * A cell of a table row definition (TC80, 20 bytes): the flags with the width's unit in bits 9 to
 * 11, the width, and four borders left empty.
 */
public final class CellWidth {
	private short type;
	private short width;

	public void setType(short type) {
		this.type = type;
	}

	public void setWidth(short width) {
		this.width = width;
	}

	public void writeTo(LittleEndianBuffer buffer) {
		buffer.writeShort((short) (type << 9));
		buffer.writeShort(width);
		for (int i = 0; i < 4; i++) {
			buffer.writeInt(0);
		}
	}

	public void reset() {
		type = 0;
		width = 0;
	}
}
