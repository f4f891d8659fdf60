package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses a slide master part.
 */
public final class SlideMasterHandler extends PartHandler {
}
