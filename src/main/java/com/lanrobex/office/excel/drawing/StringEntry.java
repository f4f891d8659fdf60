package com.lanrobex.office.excel.drawing;

/** A string kept once in a StringHashTable. */
public final class StringEntry {
	public final String text;

	public StringEntry(String text) {
		this.text = text;
	}

	public boolean matches(String other) {
		return text.equals(other);
	}
}
