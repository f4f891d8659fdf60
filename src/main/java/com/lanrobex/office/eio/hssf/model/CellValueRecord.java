/*
 * Wraps a POI rich text string and keeps beside it a CellRecordSource copy of its text and font
 * runs. The copy is built in the package-private constructor, which every other constructor
 * reaches, and all accessors read the POI string.
 */
package com.lanrobex.office.eio.hssf.model;

import com.lanrobex.office.eio.hssf.record.common.CellRecordSource;
import com.lanrobex.office.eio.ss.data.CellValue;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;

/** A cell's string, with the font runs it may carry. */
public class CellValueRecord implements CellValue {
	public final HSSFRichTextString poi;
	/** The text and its font runs. */
	public final CellRecordSource record;

	public CellValueRecord() {
		this("");
	}

	public CellValueRecord(String text) {
		this(new HSSFRichTextString(text));
	}

	CellValueRecord(HSSFRichTextString poi) {
		this.poi = poi;
		record = new CellRecordSource(poi.getString());
		for (int i = 0; i < poi.numFormattingRuns(); i++) {
			record.formatRuns.add(new CellRecordSource.FormatRun(poi.getIndexOfFormattingRun(i), poi.getFontOfFormattingRun(i)));
		}
	}

	/** The text with the font runs of source. */
	public CellValueRecord(CellRecordSource source) {
		this(runs(source));
	}

	private static HSSFRichTextString runs(CellRecordSource source) {
		HSSFRichTextString text = new HSSFRichTextString(source.value);
		// Runs are applied in list order, each from its start to the end of the text, so a later
		// run overrides the tail of earlier ones. With text abcdef and runs (0, font 1) then (3,
		// font 2), chars 0–2 end in font 1 and 3–5 in font 2. A run starting at or past the end is
		// skipped.
		for (CellRecordSource.FormatRun run : source.formatRuns) {
			if (run.start < source.value.length()) {
				text.applyFont(run.start, source.value.length(), run.fontIndex);
			}
		}
		return text;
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
