package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * Content of an interactive action, kept as read.
 */
public final class ContentAtom extends AtomRecord {
	public ContentAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
