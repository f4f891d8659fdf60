package com.lanrobex.office.wio.docmodel.journal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The values in force over one stretch of a RangeList, without repeats. Two buckets are equal
 * when they hold the same values in any order.
 */
public final class ValueBucket<T extends Serializable> implements Serializable {
	public final ArrayList<T> elements = new ArrayList<T>(2);

	public T get(int index) {
		return elements.get(index);
	}

	public boolean contains(T value) {
		return elements.contains(value);
	}

	public boolean containsAll(ValueBucket<T> other) {
		return elements.containsAll(other.elements);
	}

	public void add(T value) {
		if (!elements.contains(value)) {
			elements.add(value);
		}
	}

	public void remove(T value) {
		elements.remove(value);
	}

	public ValueBucket<T> copy() {
		ValueBucket<T> b = new ValueBucket<T>();
		b.elements.addAll(elements);
		return b;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ValueBucket)) {
			return false;
		}
		ValueBucket<?> b = (ValueBucket<?>) o;
		return b.elements.size() == elements.size() && elements.containsAll(b.elements);
	}

	@Override
	public int hashCode() {
		return elements.size();
	}
}
