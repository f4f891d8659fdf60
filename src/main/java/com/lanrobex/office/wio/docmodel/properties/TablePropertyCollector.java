package com.lanrobex.office.wio.docmodel.properties;

import java.util.List;

/**
 * Table properties.
 */
public class TablePropertyCollector extends Bookmark {
	/** The widths of the table's grid columns, in twips, as the file gives them; may be null. */
	public List<Integer> gridColumns;
}
