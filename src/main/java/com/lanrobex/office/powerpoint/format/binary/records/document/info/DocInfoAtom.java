package com.lanrobex.office.powerpoint.format.binary.records.document.info;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.guid.util.LittleEndian;

/**
 * The macro information of the document (VBAInfoAtom): value is 1 when it has macros.
 */
public final class DocInfoAtom extends AtomRecord {
	public int value;

	public DocInfoAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		value = LittleEndian.getInt(data, 4);
	}
}
