package com.lanrobex.office.powerpoint.format.binary.records.document.persist;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.guid.util.LittleEndian;

/**
 * A slide, master or notes entry of a slide list (SlidePersistAtom): the persist id of its
 * container and the slide id that other records refer to it by.
 */
public final class PersistIdRef extends AtomRecord {
	public int persistId;
	public int flags;
	public int textCount;
	public int refId;

	public PersistIdRef(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		persistId = LittleEndian.getInt(data, 0);
		flags = LittleEndian.getInt(data, 4);
		textCount = LittleEndian.getInt(data, 8);
		refId = LittleEndian.getInt(data, 12);
	}

	/** Whether the slide has shapes other than placeholders. */
	public final boolean hasShape() {
		return (flags & 0x4) != 0;
	}
}
