package com.lanrobex.office.wio.fill;

import com.lanrobex.office.wio.docmodel.properties.CellProperties;
import com.lanrobex.office.wio.docmodel.properties.CharacterProperties;
import com.lanrobex.office.wio.docmodel.properties.ParagraphProperties;

import java.util.ArrayList;

/**
 * The stack always starts with one CellProperties, pushed by the constructor and by reset, so
 * peekCell works until popCell removes that base entry.
 */
public final class CellRange {

	public ParagraphProperties paragraphProps = new ParagraphProperties();
	public CharacterProperties charProps = new CharacterProperties();

	public ArrayList<CellProperties> stack = new ArrayList<CellProperties>();
	public ArrayList<CellProperties> list = new ArrayList<CellProperties>();
	int index;

	public CellRange() {
		pushCell();
	}

	public void pushCell() {
		stack.add(new CellProperties());
	}

	public CellProperties getCell(int i) {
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
		charProps = new CharacterProperties();
		pushCell();
	}

	public CellProperties peekCell() {
		if (stack.isEmpty())
			throw new AssertionError();
		return stack.get(stack.size() - 1);
	}

}
