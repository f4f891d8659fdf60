/*
 * Reads an atom whose first three data bytes are a red, green and blue colour and whose 16-bit
 * value at byte 76 holds flags that hasFlag tests.
 */
package com.lanrobex.office.powerpoint.format.binary.records.show;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.guid.util.LittleEndian;

/**
 * The slide show settings (SlideShowDocInfoAtom): the pen colour and the show flags.
 */
public final class ShowInfo extends AtomRecord {
	public final Color color = new Color();
	private int flags;

	public ShowInfo(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		color.red = data[0] & 0xff;
		color.green = data[1] & 0xff;
		color.blue = data[2] & 0xff;
		// Shorter data leaves flags at 0, so hasFlag then returns false for every flag.
		flags = data.length >= 78 ? LittleEndian.getShort(data, 76) : 0;
	}

	public final boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	public static final class Color implements java.io.Serializable {
		public int red, green, blue;
	}
}
