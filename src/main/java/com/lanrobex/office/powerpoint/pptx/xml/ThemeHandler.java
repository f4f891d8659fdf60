package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses a theme part.
 */
public final class ThemeHandler extends PartHandler {
}
