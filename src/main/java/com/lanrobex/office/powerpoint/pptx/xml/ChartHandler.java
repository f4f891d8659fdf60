package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses a chart part.
 */
public final class ChartHandler extends PartHandler {
}
