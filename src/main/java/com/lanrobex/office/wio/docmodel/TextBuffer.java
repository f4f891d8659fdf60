package com.lanrobex.office.wio.docmodel;

import java.io.Serializable;

/**
 * Append-only character store that text pieces point into. It is kept in memory and saved with
 * the model's snapshot.
 */
public final class TextBuffer implements Serializable {
	private final StringBuilder chars = new StringBuilder();

	public void append(CharSequence text) {
		chars.append(text);
	}

	public int length() {
		return chars.length();
	}

	public char charAt(int index) {
		return chars.charAt(index);
	}

	public String getText(int offset, int length) {
		return chars.substring(offset, offset + length);
	}

	public void getChars(int start, int end, char[] dest, int destOffset) {
		chars.getChars(start, end, dest, destOffset);
	}
}
