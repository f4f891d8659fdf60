package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * Header of an interactive action, kept as read.
 */
public final class HeaderAtom extends AtomRecord {
	public HeaderAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
