package com.lanrobex.office.wio.docmodel.styles;

import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;

import java.io.Serializable;

/**
 * A table style: the formatting of the whole table in options, and the conditional formats laid
 * over it for the first and last rows and columns, the bands and the corner cells.
 */
public class TableStyle extends DefinitionEntry {
	/** The properties one kind of table part takes; any of them may be null. */
	public static final class TableStyleOptions implements Serializable {
		public Bookmark characterProperties;
		public Bookmark paragraphProperties;
		public Bookmark tableProperties;
		public Bookmark rowProperties;
		public Bookmark cellProperties;
	}

	public TableStyleOptions options;
	public TableStyleOptions wholeTable;
	public TableStyleOptions firstRow;
	public TableStyleOptions lastRow;
	public TableStyleOptions firstColumn;
	public TableStyleOptions lastColumn;
	/** [1] the first and [0] the second vertical band. */
	public final TableStyleOptions[] columnBands = new TableStyleOptions[2];
	/** [1] the first and [0] the second horizontal band. */
	public final TableStyleOptions[] rowBands = new TableStyleOptions[2];
	private final TableStyleOptions[] corners = new TableStyleOptions[4];

	/** 0 the top right, 1 the top left, 2 the bottom left, 3 the bottom right cell. */
	public TableStyleOptions getCornerOptions(int corner) {
		return corners[corner];
	}

	public void setCornerOptions(int corner, TableStyleOptions options) {
		corners[corner] = options;
	}

	@Override
	public int getType() {
		return 2;
	}
}
