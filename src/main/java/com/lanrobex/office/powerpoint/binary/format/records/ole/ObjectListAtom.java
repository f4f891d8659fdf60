package com.lanrobex.office.powerpoint.binary.format.records.ole;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * The atom of an embedded or linked OLE object (ExOleObjAtom), kept as read.
 */
public final class ObjectListAtom extends AtomRecord {
	public ObjectListAtom() {
		this.type = 1034;
	}

	public ObjectListAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
