package com.lanrobex.office.eio.hssf.record;

/**
 * The stored content of one cell: its type (0 numeric, 1 string, 2 formula, 3 blank, 4 boolean,
 * 5 error), its value, formula and style index. Undo keeps copies of it to put a cell back.
 */
public class CellRecord implements Cloneable {
	public int type = 3;
	public double number;
	public String text;
	public boolean bool;
	public byte error;
	public String formula;
	/** The text with its font runs, for a string. */
	public org.apache.poi.hssf.usermodel.HSSFRichTextString richText;
	private short xfIndex;

	public final short getXfIndex() {
		return xfIndex;
	}

	public final void setXfIndex(short xfIndex) {
		this.xfIndex = xfIndex;
	}

	/** Position is kept by the cell that holds the record. */
	public final void setRow(int row) {
	}

	public final void setColumn(short column) {
	}

	@Override
	public CellRecord clone() {
		try {
			return (CellRecord) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
