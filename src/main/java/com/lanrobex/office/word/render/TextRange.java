package com.lanrobex.office.word.render;

/**
 * A range of the document at a table nesting level: tables, rows and cells.
 */
public class TextRange extends IntRange {
	private int start;
	private int end;
	private final int level;

	public TextRange(int start, int end, int level) {
		this.start = start;
		this.end = end;
		this.level = level;
	}

	@Override
	public final int getStart() {
		return start;
	}

	@Override
	public final int getEnd() {
		return end;
	}

	public final int getLevel() {
		return level;
	}

	/** Shifts both ends by the given amount. */
	@Override
	public final void setStart(int delta) {
		start += delta;
		end += delta;
	}
}
