/*
 * String helpers for emptiness, display cleanup and Base64.
 */
package com.lanrobex.office.word.util;

import android.text.TextUtils;

import android.util.Base64;

public final class StringUtils {
	public static boolean isEmpty(String string) {
		return string == null || string.length() == 0;
	}

	/**
	 * Each non-graphic character except space, newline and tab becomes one space, keeping the
	 * length.
	 */
	public static String replaceUnprintable(String msg) {
		// characters that cannot be displayed become spaces
		char[] cs = msg.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char c : cs) {
			if (TextUtils.isGraphic(c) || c == ' ' || c == '\n' || c == '\t') {
				sb.append(c);
			} else {
				sb.append(' ');
			}
		}
		return sb.toString();
	}

	/**
	 * Flag 2 is Base64.NO_WRAP, so output has no line breaks; both directions use the platform
	 * default charset.
	 */
	public static String encodeBase64(String txt) {
		return Base64.encodeToString(txt.getBytes(), 2);
	}

	public static String decodeBase64(String base64String) {
		byte[] b = Base64.decode(base64String, 2);
		return new String(b);
	}

}
