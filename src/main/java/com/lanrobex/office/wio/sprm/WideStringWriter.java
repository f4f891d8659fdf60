/*
 * Writes a string as a 16-bit length followed by each char, returning (length + 1) * 2, e.g. 8 for
 * "abc"; null throws AssertionError.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

public final class WideStringWriter {
	public static int writeString(final StreamWriter writer, final String data)
			throws IOException {
		if (data == null) {
			throw new AssertionError();
		}
		writer.writeShort((short) data.length());
		for (int n = 0; n < data.length(); ++n) {
			writer.writeChar(data.charAt(n));
		}
		return (data.length() + 1) * 2;
	}
}
