/*
 * Static helpers that turn record bytes into strings, as UTF-16LE or one ISO-8859-1 byte per
 * character, and write strings back as UTF-16LE.
 */
package com.lanrobex.office.powerpoint.format.binary.util;

import java.nio.charset.StandardCharsets;

/**
 * Text of the records: UTF-16LE, or one byte a character.
 */
public final class TextUtil {
	private TextUtil() {
	}

	public static String decodeUnicode(byte[] data) {
		return decodeUnicode(data, 0, data.length);
	}

	public static String decodeUnicode(byte[] data, int offset, int length) {
		// Masking off the low bit drops a trailing odd byte: a length of 7 decodes 6 bytes, which
		// is three characters.
		return new String(data, offset, length & ~1, StandardCharsets.UTF_16LE);
	}

	public static String decodeAscii(byte[] data, int offset, int length) {
		return new String(data, offset, length, StandardCharsets.ISO_8859_1);
	}

	public static void encodeUnicode(String text, byte[] target, int offset) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_16LE);
		System.arraycopy(bytes, 0, target, offset, bytes.length);
	}
}
