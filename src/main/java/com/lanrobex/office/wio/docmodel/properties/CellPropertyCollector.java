package com.lanrobex.office.wio.docmodel.properties;

/**
 * Table cell properties.
 */
public class CellPropertyCollector extends Bookmark {
}
