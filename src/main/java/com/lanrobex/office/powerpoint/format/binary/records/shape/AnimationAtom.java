package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * Animation settings of a shape, kept as read.
 */
public final class AnimationAtom extends AtomRecord {
	public AnimationAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
