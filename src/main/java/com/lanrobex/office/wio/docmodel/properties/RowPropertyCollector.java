package com.lanrobex.office.wio.docmodel.properties;

/**
 * Table row properties.
 */
public class RowPropertyCollector extends Bookmark {
}
