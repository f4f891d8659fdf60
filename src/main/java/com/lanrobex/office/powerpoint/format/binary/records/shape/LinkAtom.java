package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * Hyperlink of an interactive action, kept as read.
 */
public final class LinkAtom extends AtomRecord {
	public LinkAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
