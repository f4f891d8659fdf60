package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * OLE verb of an interactive action, kept as read.
 */
public final class OleInfoAtom extends AtomRecord {
	public OleInfoAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
