/*
 * Hands input characters to a subclass's decodeAtom in groups of four. A leftover tail throws
 * DecodingException, after the earlier atoms are already written.
 */
package com.lanrobex.office.explorer.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads text in atoms of four characters, skipping line breaks, and decodes each one. */
public abstract class BaseDecoder {

	public final void decodeStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		char[] atom = new char[4];
		int count = 0;
		int value;
		while ((value = inputStream.read()) != -1) {
			if (value == '\r' || value == '\n')
				continue;
			atom[count++] = (char) value;
			if (count == 4) {
				decodeAtom(outputStream, atom);
				count = 0;
			}
		}
		// A character count that is not a multiple of four fails here: six characters leave count
		// at 2.
		if (count != 0)
			throw new DecodingException();
	}

	protected abstract void decodeAtom(OutputStream outputStream, char[] atom) throws IOException;
}
