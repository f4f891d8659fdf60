package com.lanrobex.office.wio.docmodel.journal;

/**
 * Walks the values of one run of a RangeList, telling for each whether it starts in the run
 * (and was not in force just before) or goes on from before it.
 */
public interface BoundedElementCursor<T> extends ElementCursor<T> {
	/** The next value starts in this run. */
	boolean hasNextInSource();

	/** The next value comes from before the run or is a point value of the run. */
	boolean isInFirst();

	default boolean hasStart() {
		return hasNextInSource();
	}

	default boolean isVisible() {
		return hasNextInSource();
	}

	default boolean hasEnd() {
		return isInFirst();
	}

	default boolean isHidden() {
		return isInFirst();
	}
}
