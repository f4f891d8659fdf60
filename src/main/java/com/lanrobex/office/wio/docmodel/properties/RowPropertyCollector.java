package com.lanrobex.office.wio.docmodel.properties;

import com.lanrobex.office.word.render.TableCell.BorderStyle;

/**
 * Table row properties: 1100 can't split, 1101 conditional format, 1102 height, 1103 height
 * rule, and the keys below; a row may override the table's borders (1007 to 1012).
 */
public class RowPropertyCollector extends Bookmark {
	public static final int TABLE_HEADER = 1104, CELL_SPACING = 1105, JUSTIFICATION = 1106, HIDDEN = 1107,
			INSERTED = 1108, DELETED = 1109;

	/** The borders in the order of the table's. */
	public BorderStyle[] getBorders() {
		return BorderStyle.of(this, 1009, 1007, 1010, 1008, 1011, 1012);
	}

	public BorderStyle getBorderProperty(int key) {
		return BorderStyle.of(getProperty(key));
	}
}
