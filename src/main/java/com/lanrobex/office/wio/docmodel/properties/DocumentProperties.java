package com.lanrobex.office.wio.docmodel.properties;

/**
 * Revision properties: author, date and the properties before the change.
 */
public class DocumentProperties extends Bookmark {
}
