package com.lanrobex.office.powerpoint.format.binary.records.shape;

/**
 * A key record and the record that follows it in a list.
 */
public final class TextPair {
	public final KeyValueRecord key;
	public final TextAtom value;

	public TextPair(KeyValueRecord key, TextAtom value) {
		this.key = key;
		this.value = value;
	}
}
