package com.lanrobex.office.wio.docmodel.properties;

/**
 * Run properties.
 */
public class PropertyCollector extends Bookmark {
}
