package com.lanrobex.office.eio.hssf.record.common;

import java.util.ArrayList;
import java.util.List;

/** A string as the file stores it: its text and the runs of fonts over it. */
public class CellRecordSource implements Cloneable {
	public String value;
	public List<FormatRun> formatRuns = new ArrayList<FormatRun>();

	public CellRecordSource(String value) {
		this.value = value;
	}

	/** Replaces every find with replace; returns how many it replaced. Font runs are dropped. */
	public final int replaceText(String find, String replace, boolean matchCase) {
		com.lanrobex.office.text.util.ReplaceResult result = new com.lanrobex.office.text.util.ReplaceResult();
		value = com.lanrobex.office.excel.util.StringReplacer.replace(value, find, replace, matchCase, result);
		if (result.count > 0) {
			formatRuns.clear();
		}
		return result.count;
	}

	@Override
	public CellRecordSource clone() {
		CellRecordSource copy = new CellRecordSource(value);
		copy.formatRuns.addAll(formatRuns);
		return copy;
	}

	/** From character start on, the text uses the font at fontIndex. */
	public static final class FormatRun {
		public final int start;
		public final short fontIndex;

		public FormatRun(int start, short fontIndex) {
			this.start = start;
			this.fontIndex = fontIndex;
		}
	}
}
