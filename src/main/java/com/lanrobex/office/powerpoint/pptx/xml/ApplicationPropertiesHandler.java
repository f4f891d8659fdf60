package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses the extended properties part (app.xml).
 */
public final class ApplicationPropertiesHandler extends PartHandler {
}
