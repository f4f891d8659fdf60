package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * The action of a shape's click or mouse-over, kept as read.
 */
public final class InteractiveInfoAtom extends AtomRecord {
	public InteractiveInfoAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
