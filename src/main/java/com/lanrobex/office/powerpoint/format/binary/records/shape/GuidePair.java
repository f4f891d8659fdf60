package com.lanrobex.office.powerpoint.format.binary.records.shape;

/**
 * A key record and the record that follows it in a list.
 */
public final class GuidePair {
	public final KeyValueRecord key;
	public final GuideAtom value;

	public GuidePair(KeyValueRecord key, GuideAtom value) {
		this.key = key;
		this.value = value;
	}
}
