/*
 * Keeps the entries as a sorted int array of keys beside a list of values at the same indexes. The
 * list's size is the entry count, so array slots past it are spare. Every lookup goes through
 * ceilingIndex, and each edit shifts both structures together to keep them aligned.
 */
package com.lanrobex.office.wio.docmodel.piece;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * SpanStore over a sorted key array.
 */
public final class SpanStoreImpl<V> implements SpanStore<V> {
	private int[] keys = new int[8];
	private final ArrayList<V> values = new ArrayList<V>();

	private int size() {
		return values.size();
	}

	/** Index of the first key at or after pos. */
	private int ceilingIndex(int pos) {
		int i = Arrays.binarySearch(keys, 0, size(), pos);
		// A miss makes binarySearch return -(insertion point) - 1. For example, keys {3, 7} and
		// pos 5 give -2, so index 1 and key 7, whose stretch covers 5.
		return i >= 0 ? i : -i - 1;
	}

	@Override
	public int ceilingKey(int pos) {
		int i = ceilingIndex(pos);
		return i < size() ? keys[i] : -1;
	}

	@Override
	public int lowerKey(int pos) {
		int i = ceilingIndex(pos) - 1;
		return i >= 0 ? keys[i] : -1;
	}

	@Override
	public V valueAt(int pos) {
		int i = ceilingIndex(pos);
		return i < size() ? values.get(i) : null;
	}

	@Override
	public void put(V value, int key) {
		int i = ceilingIndex(key);
		if (i < size() && keys[i] == key) {
			values.set(i, value);
			return;
		}
		// The key array doubles when it is full, while the values list grows by itself.
		if (size() == keys.length) {
			keys = Arrays.copyOf(keys, keys.length * 2);
		}
		System.arraycopy(keys, i, keys, i + 1, size() - i);
		keys[i] = key;
		values.add(i, value);
	}

	@Override
	public void removeKeys(int from, int to) {
		int a = ceilingIndex(from), b = ceilingIndex(to);
		System.arraycopy(keys, b, keys, a, size() - b);
		values.subList(a, b).clear();
	}

	@Override
	public void insertSpace(int pos, int length) {
		for (int i = ceilingIndex(pos); i < size(); i++) {
			// END stands for the end of the text, so it stays put however the text grows.
			if (keys[i] != END) {
				keys[i] += length;
			}
		}
	}

	@Override
	public void deleteRange(int start, int end) {
		removeKeys(start, end);
		// After the removal, the first key at or after end is the first one that slides down by
		// end - start.
		for (int i = ceilingIndex(end); i < size(); i++) {
			if (keys[i] != END) {
				keys[i] -= end - start;
			}
		}
	}

	@Override
	public SpanStoreCursor<V> cursorAt(int pos) {
		final int start = ceilingIndex(pos);
		return new SpanStoreCursor<V>() {
			int index = start;

			@Override
			public boolean hasNext() {
				return index < size();
			}

			@Override
			public V next() {
				return values.get(index++);
			}

			@Override
			public boolean hasPrevious() {
				return index > 0;
			}

			@Override
			public V previous() {
				return values.get(--index);
			}

			@Override
			public int key() {
				return keys[index];
			}
		};
	}
}
