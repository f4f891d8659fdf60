/*
 * Mutable holder for a paragraph's table depth, in-table, row-end and cell-end flags and its
 * property collector.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;

public final class PropertyFlags {
	/** the table depth of the paragraph */
	public int depth;

	public boolean inTable;

	public boolean rowEnd;

	public boolean cellEnd;

	public boolean flagD;

	public ParagraphPropertyCollector info = new ParagraphPropertyCollector();
}
