package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * One action of a shape, kept as read.
 */
public final class ShapeActionAtom extends AtomRecord {
	public ShapeActionAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
