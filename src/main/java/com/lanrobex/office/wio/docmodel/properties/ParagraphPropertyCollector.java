package com.lanrobex.office.wio.docmodel.properties;

/**
 * Paragraph properties.
 */
public class ParagraphPropertyCollector extends Bookmark {
}
