package com.lanrobex.office.wio.docmodel.properties;

/**
 * A bookmark, comment anchor or annotation range: its name and properties.
 */
public class BookmarkInfo extends Bookmark {
}
