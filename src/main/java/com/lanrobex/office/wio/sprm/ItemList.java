/*
 * Pairs PlcTable's position table with one item per interval: n+1 positions key n items, and the
 * item at index i belongs to position i. Subclasses supply readItem and writeItem, and both
 * reading and writing handle all positions first, then the items.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;
import java.util.ArrayList;

import junit.framework.Assert;

public abstract class ItemList<T> extends PlcTable {

	protected ArrayList<T> items;

	public ItemList() {
		items = new ArrayList<T>();
	}

	public ItemList(SectorStreamReader reader, int lcb) throws IOException {
		super(reader, lcb);

		int count = getCount();
		items = new ArrayList<T>(count);
		for (int i = 0; i < count; i++) {
			items.add(readItem(reader));
		}
	}

    @Override
	public final int write(StreamWriter writer) throws IOException {
		int wroteBytes = super.write(writer);

		for (int i = 0; i < getCount(); i++) {
			wroteBytes += writeItem(writer, items.get(i));
		}
		return wroteBytes;
	}

	protected abstract int writeItem(StreamWriter writer, T item) throws IOException;

	protected abstract T readItem(SectorStreamReader reader) throws IOException;

	public final void add(T item) {
		items.add(item);
	}

	public final T get(int i) {
		return items.get(i);
	}

	public final void set(int i, T item) {
		Assert.assertTrue(i < items.size());
		items.set(i, item);
	}
	
	/**
	 * This is a linear scan bounded by the shorter list, so the extra last position never matches:
	 * with positions [0, 10, 20] and two items, key 20 returns null.
	 */
	public final T findByKey(int listId) {
		int count = Math.min(table.size(), items.size());
		for (int i = 0; i < count; i++) {
			if (table.get(i) == listId) {
				return items.get(i);
			}
		}
		return null;
	}

	/** Removes the position, and the item that it keys if it keys one. */
	public final void removeByKey(int position) {
		int index = table.indexOf(position);
		if (index >= 0) {
			table.remove(index);
			if (index < items.size()) {
				items.remove(index);
			}
		}
	}
}
