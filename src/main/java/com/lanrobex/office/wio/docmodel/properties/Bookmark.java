package com.lanrobex.office.wio.docmodel.properties;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A set of properties keyed by int, the unit of formatting in the document model: run,
 * paragraph, table, row, cell, section and field properties are all property sets.
 */
public class Bookmark implements Serializable, Cloneable {
	private int[] keys = new int[4];
	private DocAttribute[] values = new DocAttribute[4];
	private int size;

	public Bookmark() {
	}

	private int find(int key) {
		return Arrays.binarySearch(keys, 0, size, key);
	}

	public final DocAttribute getProperty(int key) {
		int i = find(key);
		return i >= 0 ? values[i] : null;
	}

	public final DocAttribute get(int key) {
		return getProperty(key);
	}

	/** The int value of a CellType property, or def when it is not set. */
	public final int getInt(int key, int def) {
		DocAttribute p = getProperty(key);
		return p instanceof CellType ? ((CellType) p).value : def;
	}

	public final int getProperty(int key, int def) {
		return getInt(key, def);
	}

	public final boolean getBoolean(int key, boolean def) {
		DocAttribute p = getProperty(key);
		return p instanceof BooleanProperty ? ((BooleanProperty) p).value : def;
	}

	/** The string value of a StringProperty, or def when it is not set. */
	public final String getProperty(int key, String def) {
		DocAttribute p = getProperty(key);
		return p instanceof StringProperty ? ((StringProperty) p).value : def;
	}

	public final String getNameOrDefault(int key, String def) {
		return getProperty(key, def);
	}

	public final Measure getMeasure(int key) {
		return (Measure) getProperty(key);
	}

	/** Sets a property; a null value removes it. */
	public final void put(int key, DocAttribute value) {
		if (value == null) {
			remove(key);
			return;
		}
		int i = find(key);
		if (i >= 0) {
			values[i] = value;
			return;
		}
		i = -i - 1;
		if (size == keys.length) {
			keys = Arrays.copyOf(keys, size * 2);
			values = Arrays.copyOf(values, size * 2);
		}
		System.arraycopy(keys, i, keys, i + 1, size - i);
		System.arraycopy(values, i, values, i + 1, size - i);
		keys[i] = key;
		values[i] = value;
		size++;
	}

	public final void set(int key, DocAttribute value) {
		put(key, value);
	}

	public final void setProperty(int key, DocAttribute value) {
		put(key, value);
	}

	public final void remove(int key) {
		int i = find(key);
		if (i >= 0) {
			System.arraycopy(keys, i + 1, keys, i, size - i - 1);
			System.arraycopy(values, i + 1, values, i, size - i - 1);
			values[--size] = null;
		}
	}

	public final boolean isEmpty() {
		return size == 0;
	}

	public final int size() {
		return size;
	}

	public final int keyAt(int index) {
		return keys[index];
	}

	public final DocAttribute valueAt(int index) {
		return values[index];
	}

	/** Puts every property of this set into target, replacing what target holds for the key. */
	public final void applyTo(Bookmark target) {
		for (int i = 0; i < size; i++) {
			target.put(keys[i], values[i]);
		}
	}

	/** A copy of this set with the properties of other laid over it. */
	public final Bookmark merge(Bookmark other) {
		Bookmark result = copy();
		if (other != null) {
			other.applyTo(result);
		}
		return result;
	}

	/** A copy of the same class; the values are immutable and shared. */
	public Bookmark copy() {
		try {
			Bookmark b = (Bookmark) super.clone();
			b.keys = keys.clone();
			b.values = values.clone();
			return b;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public final void clear() {
		Arrays.fill(values, null);
		size = 0;
	}

	/** Same keys with values that compare equal. */
	public final boolean isSameAs(Bookmark other) {
		if (other == null || other.size != size) {
			return false;
		}
		for (int i = 0; i < size; i++) {
			if (keys[i] != other.keys[i] || !values[i].isSameAs(other.values[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < size; i++) {
			b.append(i == 0 ? "" : ", ").append(keys[i]).append('=').append(values[i]);
		}
		return b.append('}').toString();
	}
}
