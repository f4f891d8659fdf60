package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.powerpoint.format.ppt.atom.record.Record2;
import com.lanrobex.office.powerpoint.h.persist.RecordType;

/**
 * An entity containing a parsed record.
 *
 */
public final class RecordEntity extends Entity<Record2> {
	/**
	 * The parsed record; index and style qualify it.
	 */
	public Record2 record;
	public RecordType style;
	public int index;
	
	public RecordEntity(EntityKey key) {
		super(key);
	}
}
