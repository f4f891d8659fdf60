package com.lanrobex.office.word.render;

/**
 * A half-open range: start included, end excluded.
 * 
 */
public abstract class IntRange {

	/**
	 * Paragraph treats the argument as a shift applied to both ends, not as an absolute start.
	 */
	public abstract void setStart(int start);

	/**
	 * True only when start equals end; a range whose end lies before its start is not counted as
	 * empty.
	 */
	public boolean isEmpty() {
		return this.getStart() == this.getEnd();
	}

	/**
	 * @return true if <code>start <= caretOffset < end</code>
	 * @param caretOffset
	 */
	public final boolean contains(final int caretOffset) {
		final int lower = this.getStart();
		final int upper = this.getEnd();
		return (caretOffset >= lower) && (caretOffset < upper);
	}

	/**
	 * @param start
	 * @param end
	 * @return true if <code>this.start <= start && end <= this.end</code>
	 */
	public final boolean includes(final int start, final int end) {
		return this.getStart() <= start && end <= this.getEnd();
	}

	/**
	 * @param range
	 * @return true when the given range overlaps this one.
	 */
	public final boolean includesRange(final IntRange range) {
		// This tests overlap, not containment, so touching ranges such as [0,5) and [5,8) give
		// false.
		return this.overlaps(range.getStart(), range.getEnd());
	}

	/**
	 * @param start
	 * @param end
	 * @return true when the ranges have any overlap.
	 */
	public final boolean overlaps(final int start, final int end) {
		return !(start >= this.getEnd() || end <= this.getStart());
	}

	/**
	 * @param proposedStart
	 * @return the given offset clamped to <code>[start, end - 1]</code>.
	 */
	public final int clamp(final int proposedStart) {
		// Example: range [10,20) clamps 25 to 19 and 3 to 10. On an empty range the result is end
		// - 1, which is below start.
		final int clampLow = Math.max(this.getStart(), proposedStart);
		return Math.min(this.getEnd() - 1, clampLow);
	}

	public abstract int getStart();

	public abstract int getEnd();

}
