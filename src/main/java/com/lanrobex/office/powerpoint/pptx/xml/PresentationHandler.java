package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses the presentation part.
 */
public final class PresentationHandler extends PartHandler {
}
