/*
 * Packs the four 6-bit alphabet indices of an atom into 24 bits and writes up to three bytes.
 */
package com.lanrobex.office.explorer.crypto;

import java.io.IOException;
import java.io.OutputStream;

/** Base64, as ByteEncoder writes it. */
public class ByteDecoder extends BaseDecoder {

	@Override
	protected void decodeAtom(OutputStream outputStream, char[] atom) throws IOException {
		int bits = 0, length = 3;
		for (int i = 0; i < 4; i++) {
			int v = atom[i] == '=' ? 0 : new String(ByteEncoder.ALPHABET).indexOf(atom[i]);
			if (v < 0)
				throw new DecodingException();
			if (atom[i] == '=')
				length = Math.min(length, i - 1);
			bits = (bits << 6) | v;
		}
		for (int i = 0; i < length; i++) {
			// write keeps only the low 8 bits, so shifts of 16, 8 and 0 emit the bytes high first.
			outputStream.write(bits >> (16 - 8 * i));
		}
	}
}
