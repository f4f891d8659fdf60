package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * Extra data of an interactive action, kept as read.
 */
public final class ExtraAtom extends AtomRecord {
	public ExtraAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
