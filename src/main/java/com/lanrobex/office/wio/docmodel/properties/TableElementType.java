package com.lanrobex.office.wio.docmodel.properties;

/**
 * The kinds of property sets a story holds, each kept in its own range list.
 */
public enum TableElementType {
	paragraphProperties, spanProperties, sectionProperties, tableProperties, tableRowProperties, cellProperties
}
