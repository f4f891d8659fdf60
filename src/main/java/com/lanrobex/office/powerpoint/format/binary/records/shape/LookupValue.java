package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * A value of a lookup table, kept as read.
 */
public final class LookupValue extends AtomRecord {
	public LookupValue(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
