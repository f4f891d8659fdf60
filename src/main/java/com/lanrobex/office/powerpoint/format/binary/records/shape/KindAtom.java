package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * Kind of an interactive action, kept as read.
 */
public final class KindAtom extends AtomRecord {
	public KindAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
