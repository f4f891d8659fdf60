package com.lanrobex.office.eio.hssf.model;

import com.lanrobex.office.eio.ss.data.CellValue;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;

/** A cell's string, with the font runs it may carry. */
public class CellValueRecord implements CellValue {
	public final HSSFRichTextString poi;

	public CellValueRecord() {
		this("");
	}

	public CellValueRecord(String text) {
		this(new HSSFRichTextString(text));
	}

	CellValueRecord(HSSFRichTextString poi) {
		this.poi = poi;
	}

	@Override
	public final String getString() {
		return poi.getString();
	}

	public final int numFormattingRuns() {
		return poi.numFormattingRuns();
	}

	public final int getIndexOfFormattingRun(int index) {
		return poi.getIndexOfFormattingRun(index);
	}

	public final short getFontIndex(int index) {
		return poi.getFontOfFormattingRun(index);
	}

	public final int length() {
		return poi.length();
	}

	@Override
	public final String toString() {
		return poi.getString();
	}
}
