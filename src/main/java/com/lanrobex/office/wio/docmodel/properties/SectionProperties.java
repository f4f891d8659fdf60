package com.lanrobex.office.wio.docmodel.properties;

/**
 * Section properties: page size and margins, columns, and the header and footer ids.
 */
public class SectionProperties extends Bookmark {
}
