/*
 * Reads a counted list of strings into strings, skipping extraLength bytes after each one. A
 * leading 0xFFFF marker selects short lengths with characters read by readChar. Without the
 * marker, lengths and characters are single unsigned bytes, and each byte maps directly to a char.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;
import java.util.Vector;

public final class StringTable {

	public Vector strings;
	public boolean compressed;

	private int extraLength;

	public StringTable() {
		this.strings = new Vector();
		this.extraLength = 0;
		this.compressed = true;
	}

	public StringTable(final SectorStreamReader reader) throws IOException {
		int count = reader.readUnsignedShort();
		// With the marker, the real count follows. Without it, compressed stays false and the
		// first short is the count.
		if (count == 0x00ffff) {
			count = reader.readUnsignedShort();
			this.compressed = true;
		}
		this.extraLength = reader.readUnsignedShort();
		this.strings = new Vector(count);
		for (int i = 0; i < count; i++) {
			String result;
			if (compressed) {
				final int size = reader.readUnsignedShort();
				final char[] chars = new char[size];
				for (int k = 0; k < size; k++) {
					chars[k] = reader.readChar();
				}
				result = new String(chars);
			} else {
				final short size = reader.readUnsignedByte();
				final char[] chars = new char[size];
				for (int k = 0; k < size; k++) {
					chars[k] = (char) reader.readUnsignedByte();
				}
				result = new String(chars);
			}
			// add to list.
			this.strings.add(result);
			// skip extra
			if (this.extraLength > 0) {
				// The extra data of each string is skipped unread, so extraLength must match the
				// stream.
				reader.seek(StreamWriter.SeekOrigin.current, this.extraLength);
			}
		}
	}

}
