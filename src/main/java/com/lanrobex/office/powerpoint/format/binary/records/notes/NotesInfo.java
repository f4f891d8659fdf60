package com.lanrobex.office.powerpoint.format.binary.records.notes;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.guid.util.LittleEndian;

/**
 * A notes page's atom (NotesAtom): the slide it belongs to and its flags (1: follows the master's
 * shapes, 2: colour scheme, 4: background).
 */
public final class NotesInfo extends AtomRecord {
	public int slideId;
	private int flags;

	public NotesInfo(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		slideId = LittleEndian.getInt(data, 0);
		flags = LittleEndian.getShort(data, 4);
	}

	public final boolean isVisible(int flag) {
		return (flags & flag) != 0;
	}
}
