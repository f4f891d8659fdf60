package com.lanrobex.office.powerpoint.format.binary.records.slide;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.guid.util.LittleEndian;

/**
 * A slide's atom (SlideAtom): its layout, its master and notes ids and its flags (1: follows
 * the master's shapes, 2: the master's colour scheme, 4: the master's background).
 */
public final class SlideFlags extends AtomRecord {
	/** The layout geometry. */
	public int value;
	public int masterId;
	public int notesId;
	public int flags;

	public SlideFlags(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		value = LittleEndian.getInt(data, 0);
		masterId = LittleEndian.getInt(data, 12);
		notesId = LittleEndian.getInt(data, 16);
		flags = LittleEndian.getShort(data, 20);
	}

	public final boolean isSet(int flag) {
		return (flags & flag) != 0;
	}
}
