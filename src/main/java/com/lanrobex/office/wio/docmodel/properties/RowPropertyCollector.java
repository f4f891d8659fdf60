package com.lanrobex.office.wio.docmodel.properties;

/**
 * Table row properties: 1100 can't split, 1101 conditional format, 1102 height, 1103 height
 * rule, and the keys below.
 */
public class RowPropertyCollector extends Bookmark {
	public static final int TABLE_HEADER = 1104, CELL_SPACING = 1105, JUSTIFICATION = 1106, HIDDEN = 1107,
			INSERTED = 1108, DELETED = 1109;
}
