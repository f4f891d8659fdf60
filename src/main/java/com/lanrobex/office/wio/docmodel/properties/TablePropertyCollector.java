package com.lanrobex.office.wio.docmodel.properties;

/**
 * Table properties.
 */
public class TablePropertyCollector extends Bookmark {
}
