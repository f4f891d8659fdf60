package com.lanrobex.office.eio.hssf.model;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/** Workbook-wide settings and tables: the 1904 date system, number formats, sheet references. */
public class InternalWorkbook {
	final HSSFWorkbook poi;

	InternalWorkbook(HSSFWorkbook poi) {
		this.poi = poi;
	}

	public final boolean isUsing1904DateWindowing() {
		return poi.getInternalWorkbook().isUsing1904DateWindowing();
	}

	/** The number of external sheet references (used by formulas across sheets). */
	public final int getExternSheetCount() {
		org.apache.poi.hssf.record.ExternSheetRecord r = (org.apache.poi.hssf.record.ExternSheetRecord) poi
				.getInternalWorkbook().findFirstRecordBySid(org.apache.poi.hssf.record.ExternSheetRecord.sid);
		return r == null ? 0 : r.getNumOfREFRecords();
	}

	/** The first sheet (from 1) that the reference at index points at; 0 for none. */
	public final int getExternSheetIndex(int index) {
		return poi.getInternalWorkbook().getFirstSheetIndexFromExternSheetIndex(index) + 1;
	}

	/** The number format string at index. */
	public final String getFormatString(int index) {
		return poi.createDataFormat().getFormat((short) index);
	}

	/** The number formats the workbook defines itself. */
	public final java.util.List<org.apache.poi.hssf.record.FormatRecord> getFormats() {
		return poi.getInternalWorkbook().getFormats();
	}

	/** The number of font indexes: one more than the fonts, since index 4 is never used. */
	public final int getFontCount() {
		return poi.getNumberOfFonts() + 1;
	}

	/**
	 * The picture (BSE) records added through the model, in the order of the blip store: the
	 * picture at index i (from 1) is bseRecords.get(i - 1).
	 */
	public final java.util.List<org.apache.poi.ddf.EscherBSERecord> bseRecords = new java.util.ArrayList<org.apache.poi.ddf.EscherBSERecord>();

	/** Adds the drawing group record, with its drawing group container, unless there is one. */
	public final void createDrawingGroup() {
		poi.getInternalWorkbook().createDrawingGroup();
	}

	/** The position of the first record with this record id in getRecords(), -1 if none. */
	public final int findFirstRecordLocBySid(short sid) {
		return poi.getInternalWorkbook().findFirstRecordLocBySid(sid);
	}

	/** The workbook's own records, as they are written. */
	public final java.util.List<org.apache.poi.hssf.record.Record> getRecords() {
		return poi.getInternalWorkbook().getRecords();
	}

	public final org.apache.poi.ddf.EscherBSERecord getBSERecord(int index) {
		return bseRecords.get(index - 1);
	}

	/** The shared strings as they stand now. */
	public final com.lanrobex.office.eio.hssf.record.SSTRecord getSstRecord() {
		return new com.lanrobex.office.eio.hssf.record.SSTRecord((org.apache.poi.hssf.record.SSTRecord) poi
				.getInternalWorkbook().findFirstRecordBySid(org.apache.poi.hssf.record.SSTRecord.sid));
	}
}
