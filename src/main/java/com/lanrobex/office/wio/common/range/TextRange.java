package com.lanrobex.office.wio.common.range;

/**
 * A stretch of text positions: its start and length.
 */
public final class TextRange {
	public int start, length;

	public int getEnd() {
		return start + length;
	}
}
