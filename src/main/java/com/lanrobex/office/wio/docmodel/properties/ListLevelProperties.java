package com.lanrobex.office.wio.docmodel.properties;

/**
 * The properties of one level of a numbering list, keys 900 to 909.
 */
public class ListLevelProperties extends Bookmark {
}
