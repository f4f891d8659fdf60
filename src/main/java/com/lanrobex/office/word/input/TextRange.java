/*
 * Holds a start and end position that callers write directly or through setRange and extendRange;
 * -1 in both means no range yet.
 */
package com.lanrobex.office.word.input;

import com.lanrobex.office.word.render.IntRange;

/**
 * A mutable text range.
 */
public final class TextRange extends IntRange {

	public int start = -1;

	public int end = -1;

	public TextRange() {
	}

	public TextRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public TextRange(TextRange toCopy) {
		this.start = toCopy.start;
		this.end = toCopy.end;
	}

	@Override
	public final int getStart() {
		return start;
	}

	@Override
	public final int getEnd() {
		return end;
	}

	@Override
	public final void setStart(int newStart) {
		// Start can be changed only through the field or setRange.
		throw new UnsupportedOperationException();
	}

	public final void setRange(int newStart, int newEnd) {
		// Endpoints are ordered, so setRange(8, 3) stores [3, 8).
		this.start = Math.min(newStart, newEnd);
		this.end = Math.max(newStart, newEnd);
	}

	public final void extendRange(int newStart, int newEnd) {
		if (newStart > newEnd)
			throw new IllegalArgumentException("wrong range: [" + newStart + ", " + newEnd + ")");

		// An unset range adopts the new bounds; otherwise the result is the union, e.g. [3, 8)
		// extended by (5, 12) gives [3, 12).
		boolean unset = start == -1 && end == -1;
		this.start = unset ? newStart : Math.min(newStart, start);
		this.end = unset ? newEnd : Math.max(newEnd, end);
	}

	@Override
	public final String toString() {
		return getClass().getSimpleName() + "[" + start + ", " + end + ")";
	}

}
