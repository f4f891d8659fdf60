package com.lanrobex.office.wio.fill;

import com.lanrobex.office.wio.docmodel.properties.CellPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.RowPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.TablePropertyCollector;

import java.util.ArrayList;

/**
 * One table level while its rows are read: the table and row properties and the cells that the
 * row's end defines, with the index of the cell being read. The stack always starts with one
 * CellPropertyCollector, pushed by the constructor and by reset, so peekCell works until popCell
 * removes that base entry.
 */
public final class CellRange {
	public TablePropertyCollector tableProperties = new TablePropertyCollector();
	public RowPropertyCollector rowProperties = new RowPropertyCollector();
	public ArrayList<CellPropertyCollector> stack = new ArrayList<CellPropertyCollector>();
	public ArrayList<CellPropertyCollector> list = new ArrayList<CellPropertyCollector>();
	int index;
	/** The table depth, from 1 for a table in the text. */
	public int level;

	public CellRange() {
		pushCell();
	}

	public void pushCell() {
		stack.add(new CellPropertyCollector());
	}

	public CellPropertyCollector getCell(int i) {
		return list.get(i);
	}

	/**
	 * b is an exclusive end, so b may equal list.size(), and a equal to b is a valid empty range.
	 */
	public boolean isValidRange(int a, int b) {
		if (a < 0 || b > list.size())
			return false;
		return (a <= b);
	}

	public void popCell() {
		if (stack.isEmpty())
			throw new AssertionError();
		stack.remove(stack.size() - 1);
	}

	public void reset() {
		stack.clear();
		list.clear();
		rowProperties = new RowPropertyCollector();
		pushCell();
	}

	public CellPropertyCollector peekCell() {
		if (stack.isEmpty())
			throw new AssertionError();
		return stack.get(stack.size() - 1);
	}

	/** The properties of the cell being read: those the last row end defined for its index. */
	public CellPropertyCollector cellProperties() {
		return index < list.size() ? list.get(index) : new CellPropertyCollector();
	}

	public void nextCell() {
		index++;
	}

	/** The row's end was reached: the cells it defines are read next. */
	public void markRowEnd() {
		reset();
	}

	public void nextRow() {
		index = 0;
	}
}
