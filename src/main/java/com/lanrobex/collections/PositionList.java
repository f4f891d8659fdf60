package com.lanrobex.collections;

import java.util.Arrays;

/**
 * A growable list of ints.
 */
public final class PositionList {
	private int[] values;
	private int size;

	public PositionList() {
		this(8);
	}

	public PositionList(int capacity) {
		values = new int[Math.max(1, capacity)];
	}

	public void add(int value) {
		if (size == values.length) {
			values = Arrays.copyOf(values, size * 2);
		}
		values[size++] = value;
	}

	public int get(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException(index + " of " + size);
		}
		return values[index];
	}

	public int size() {
		return size;
	}

	public void clear() {
		size = 0;
	}
}
