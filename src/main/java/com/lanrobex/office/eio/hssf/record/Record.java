package com.lanrobex.office.eio.hssf.record;

/** One BIFF record kept as read, written back as it is. */
public class Record {
	private final org.apache.poi.hssf.record.Record poi;

	public Record(org.apache.poi.hssf.record.Record poi) {
		this.poi = poi;
	}

	/** Writes the record at offset in data and returns its size. */
	public final int serialize(int offset, byte[] data) {
		return poi.serialize(offset, data);
	}
}
