package com.lanrobex.office.wio.docmodel.properties;

/**
 * Section properties: page size and margins, columns, and the header and footer ids.
 */
public class SectionProperties extends Bookmark {
	/** The ids of the first, even and default headers and footers, in that order. */
	public static final int[] HEADER_IDS = { 319, 320, 321 }, FOOTER_IDS = { 322, 323, 324 };
}
