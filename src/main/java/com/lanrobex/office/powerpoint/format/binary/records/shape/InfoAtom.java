package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * Information of an interactive action, kept as read.
 */
public final class InfoAtom extends AtomRecord {
	public InfoAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
