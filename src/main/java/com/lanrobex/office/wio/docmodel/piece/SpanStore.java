package com.lanrobex.office.wio.docmodel.piece;

import java.io.Serializable;

/**
 * Values keyed by text position, each standing for the stretch that ends at its key. The key
 * Integer.MAX_VALUE - 1 stands for the end of the text and never moves.
 */
public interface SpanStore<V> extends Serializable {
	int END = Integer.MAX_VALUE - 1;

	/** The smallest key at or after pos, or -1. */
	int ceilingKey(int pos);

	/** The largest key before pos, or -1. */
	int lowerKey(int pos);

	/** The value whose stretch covers pos, or null. */
	V valueAt(int pos);

	void put(V value, int key);

	/** Removes the keys in [from, to). */
	void removeKeys(int from, int to);

	/** Moves the keys at or after pos up by length. */
	void insertSpace(int pos, int length);

	/** Removes the keys in [start, end) and moves later keys down by end - start. */
	void deleteRange(int start, int end);

	/** A cursor before the value covering pos. */
	SpanStoreCursor<V> cursorAt(int pos);
}
