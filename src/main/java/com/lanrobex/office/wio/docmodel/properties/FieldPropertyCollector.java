package com.lanrobex.office.wio.docmodel.properties;

/**
 * Field properties.
 */
public class FieldPropertyCollector extends Bookmark {
}
