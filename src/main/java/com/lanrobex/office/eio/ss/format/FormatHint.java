package com.lanrobex.office.eio.ss.format;

/** The number format that an entered value implies, such as a date or a percentage. */
public class FormatHint {
	private short formatIndex = -1;

	public final short getFormatIndex() {
		return formatIndex;
	}

	public final void setFormatIndex(short formatIndex) {
		this.formatIndex = formatIndex;
	}
}
