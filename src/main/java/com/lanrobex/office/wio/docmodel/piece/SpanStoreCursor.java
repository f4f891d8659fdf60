package com.lanrobex.office.wio.docmodel.piece;

/**
 * A position between two entries of a SpanStore.
 */
public interface SpanStoreCursor<V> {
	boolean hasNext();

	V next();

	boolean hasPrevious();

	V previous();

	/** The key of the entry that next() returns. */
	int key();

	default int getPosition() {
		return key();
	}
}
