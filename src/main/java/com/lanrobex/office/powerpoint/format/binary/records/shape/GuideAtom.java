package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * A guide's position, kept as read.
 */
public final class GuideAtom extends AtomRecord {
	public GuideAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
