package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses a custom XML part.
 */
public final class CustomXmlHandler extends PartHandler {
}
