package com.lanrobex.office.powerpoint.format.binary.records.shape;

/**
 * A key record and the record that follows it in a list.
 */
public final class LookupEntry {
	public final KeyValueRecord key;
	public final LookupValue value;

	public LookupEntry(KeyValueRecord key, LookupValue value) {
		this.key = key;
		this.value = value;
	}
}
