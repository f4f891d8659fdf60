package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses the presentation properties part.
 */
public final class PresentationPropertiesHandler extends PartHandler {
}
