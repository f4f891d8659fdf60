package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;

/**
 * Each instance creates its own collector, so instances never share paragraph properties.
 */
public final class PropertyFlags {
	public int count;

	public boolean flagA;

	public boolean flagB;

	public boolean flagC;

	public boolean flagD;

	public ParagraphPropertyCollector info = new ParagraphPropertyCollector();
}
