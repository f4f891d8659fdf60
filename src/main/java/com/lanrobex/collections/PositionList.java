/*
 * Stores ints in an array that doubles when full, keeping insertion order; an index at or above
 * the current size throws, and removal shifts later elements left.
 */
package com.lanrobex.collections;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A growable list of int positions.
 */
public final class PositionList implements Serializable {
	private int[] items;
	private int size;

	public PositionList() {
		this(8);
	}

	public PositionList(int capacity) {
		// At least one slot, so the doubling in add always grows the array.
		items = new int[Math.max(capacity, 1)];
	}

	public void add(int value) {
		if (size == items.length) {
			items = Arrays.copyOf(items, size * 2);
		}
		items[size++] = value;
	}

	public int get(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException(index + " >= " + size);
		}
		return items[index];
	}

	public void set(int index, int value) {
		get(index);
		items[index] = value;
	}

	public int indexOf(int value) {
		for (int i = 0; i < size; i++) {
			if (items[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public void remove(int index) {
		get(index);
		// Size drops first, so the count copied is the number of elements after index: with size
		// 5, removing index 1 leaves 4 and moves 3.
		System.arraycopy(items, index + 1, items, index, --size - index);
	}

	public int size() {
		return size;
	}

	public void clear() {
		size = 0;
	}
}
