package com.lanrobex.office.eio.hssf.record.common;

import java.util.ArrayList;
import java.util.List;

/** A string as the file stores it: its text and the runs of fonts over it. */
public class CellRecordSource implements Cloneable {
	public String value;
	public List<FormatRun> formatRuns = new ArrayList<FormatRun>();
	/** The reading of East Asian text, or null. */
	public PhoneticInfo phoneticInfo;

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

	/** A string with font runs. */
	public final boolean isRichText() {
		return !formatRuns.isEmpty();
	}

	public final boolean hasPhoneticInfo() {
		return phoneticInfo != null;
	}

	/** Equal text with equal font runs. */
	@Override
	public final boolean equals(Object o) {
		return o instanceof CellRecordSource && value.equals(((CellRecordSource) o).value)
				&& formatRuns.equals(((CellRecordSource) o).formatRuns);
	}

	@Override
	public final int hashCode() {
		return value.hashCode() * 31 + formatRuns.hashCode();
	}

	@Override
	public CellRecordSource clone() {
		CellRecordSource copy = new CellRecordSource(value);
		copy.formatRuns.addAll(formatRuns);
		copy.phoneticInfo = phoneticInfo;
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

		@Override
		public boolean equals(Object o) {
			return o instanceof FormatRun && start == ((FormatRun) o).start && fontIndex == ((FormatRun) o).fontIndex;
		}

		@Override
		public int hashCode() {
			return start * 31 + fontIndex;
		}
	}

	/** The reading of a string: its text and the font it is shown in. */
	public static final class PhoneticInfo {
		public final String phoneticText;
		public final short fontIndex;

		public PhoneticInfo(String phoneticText, short fontIndex) {
			this.phoneticText = phoneticText;
			this.fontIndex = fontIndex;
		}
	}
}
