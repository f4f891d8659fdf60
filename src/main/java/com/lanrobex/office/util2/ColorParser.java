/*
 * Turns up to 8, 2 or 4 leading hex digits into an int, then sets the top byte to 0xFF so the
 * result is always opaque.
 */
package com.lanrobex.office.util2;

/**
 * Converts hexadecimal strings into opaque color values.
 */
public final class ColorParser {
	public static int parseHex8(String color) {
		int ret = 0;
		for (int i = 0; i < 8 && i < color.length(); i++) {
			int c = color.charAt(i);
			int v = 0;
			if (c >= '0' && c <= '9') {
				v = c - '0';
			} else if (c >= 'a' && c <= 'f') {
				v = c - 'a' + 10;
			} else if (c >= 'A' && c <= 'F') {
				v = c - 'A' + 10;
			}
			// Each digit shifts in four bits; a non-hex char counts as 0 and a short string yields
			// fewer digits. For "80FF0000" the final OR turns 0x80FF0000 into 0xFFFF0000.
			ret = (ret << 4) | v;
		}
		return ret | 0xFF000000;
	}

	public static int parseHex2(String color) {
		int ret = 0;
		for (int i = 0; i < 2 && i < color.length(); i++) {
			int c = color.charAt(i);
			int v = 0;
			if (c >= '0' && c <= '9') {
				v = c - '0';
			} else if (c >= 'a' && c <= 'f') {
				v = c - 'a' + 10;
			} else if (c >= 'A' && c <= 'F') {
				v = c - 'A' + 10;
			}
			ret = (ret << 4) | v;
		}
		return ret | 0xFF000000;
	}

	public static int parseHex4(String color) {
		int ret = 0;
		for (int i = 0; i < 4 && i < color.length(); i++) {
			int c = color.charAt(i);
			int v = 0;
			if (c >= '0' && c <= '9') {
				v = c - '0';
			} else if (c >= 'a' && c <= 'f') {
				v = c - 'a' + 10;
			} else if (c >= 'A' && c <= 'F') {
				v = c - 'A' + 10;
			}
			ret = (ret << 4) | v;
		}
		return ret | 0xFF000000;
	}
}
