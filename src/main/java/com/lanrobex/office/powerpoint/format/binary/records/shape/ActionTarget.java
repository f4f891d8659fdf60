package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * The target of an action binding, kept as read.
 */
public final class ActionTarget extends AtomRecord {
	public ActionTarget(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
