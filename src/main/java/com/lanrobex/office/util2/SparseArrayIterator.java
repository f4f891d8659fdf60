/*
 * Walks a SparseArray's values in index order, which is ascending key order, without supporting
 * removal.
 */
package com.lanrobex.office.util2;

import android.util.SparseArray;

import java.util.Iterator;

/**
 * Iterator over the values of a {@link SparseArray}.
 */
public final class SparseArrayIterator<E> implements Iterator<E> {
	private SparseArray<E> array;
	private int size;
	private int position;
	
	public SparseArrayIterator(SparseArray<E> array) {
		this.array = array;
		// Size is fixed here, so entries added or removed later are not reflected.
		this.size = array.size();
		this.position = 0;
	}
	
	@Override
	public final boolean hasNext() {
		return position < size;
	}

	@Override
	public final E next() {
		E elem = array.valueAt(position);
		++position;
		return elem;
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException("Not implemented.");		
	}
}
