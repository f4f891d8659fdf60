package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses the core properties part.
 */
public final class CorePropertiesHandler extends PartHandler {
}
