package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses a slide layout part.
 */
public final class SlideLayoutHandler extends PartHandler {
}
