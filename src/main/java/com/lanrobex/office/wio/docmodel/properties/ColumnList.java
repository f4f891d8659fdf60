/*
 * The text columns of a section, copied from the given list at construction so later changes to
 * that list don't show here. Two lists match only when they have the same length and equal width
 * and space at each position.
 */
package com.lanrobex.office.wio.docmodel.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * The text columns of a section, left to right.
 */
public final class ColumnList extends DocAttribute {
	private final ArrayList<ColumnInfo> columns;

	public ColumnList(List<ColumnInfo> columns) {
		this.columns = new ArrayList<ColumnInfo>(columns);
	}

	public ColumnInfo get(int index) {
		return columns.get(index);
	}

	public int size() {
		return columns.size();
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		// Order matters: the same columns listed in another order don't match.
		if (!(other instanceof ColumnList) || ((ColumnList) other).size() != size()) {
			return false;
		}
		for (int i = 0; i < size(); i++) {
			ColumnInfo a = get(i), b = ((ColumnList) other).get(i);
			if (a.getWidth() != b.getWidth() || a.getSpace() != b.getSpace()) {
				return false;
			}
		}
		return true;
	}

}
