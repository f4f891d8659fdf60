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

}
