package com.lanrobex.office.powerpoint.format.binary.records.action;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * The trigger of an action binding, kept as read.
 */
public final class ActionTrigger extends AtomRecord {
	public ActionTrigger(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
