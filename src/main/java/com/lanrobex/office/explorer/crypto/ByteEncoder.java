package com.lanrobex.office.explorer.crypto;

import java.io.IOException;
import java.io.OutputStream;

/** Base64: each atom of up to three bytes becomes four characters, '=' filling a short one. */
public class ByteEncoder extends CharacterEncoder {

	static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	@Override
	protected void encodeAtom(OutputStream outputStream, byte[] buffer, int offset, int length) throws IOException {
		int bits = 0;
		for (int i = 0; i < 3; i++) {
			bits = (bits << 8) | (i < length ? buffer[offset + i] & 0xff : 0);
		}
		for (int i = 0; i < 4; i++) {
			outputStream.write(i <= length ? ALPHABET[(bits >> (18 - 6 * i)) & 0x3f] : '=');
		}
	}
}
