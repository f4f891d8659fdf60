package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * Sound of an interactive action, kept as read.
 */
public final class SoundAtom extends AtomRecord {
	public SoundAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
