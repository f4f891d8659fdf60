package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses the table styles part.
 */
public final class TableStylesHandler extends PartHandler {
}
