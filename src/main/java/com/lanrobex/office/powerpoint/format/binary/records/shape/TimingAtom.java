package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * Timing of an interactive action, kept as read.
 */
public final class TimingAtom extends AtomRecord {
	public TimingAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
