package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses a slide part.
 */
public final class SlideHandler extends PartHandler {
}
