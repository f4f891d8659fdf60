/*
 * Entity holding a parsed binary record, its RecordType and an int index as public fields. The
 * constructor sets only the key.
 */
package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.persist.RecordType;

/**
 * An entity containing a parsed record.
 *
 */
public final class RecordEntity extends Entity<Record> {
	public Record record;
	public RecordType style;
	public int index;
	
	public RecordEntity(EntityKey key) {
		super(key);
	}
}
