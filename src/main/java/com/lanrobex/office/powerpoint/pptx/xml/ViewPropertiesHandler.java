package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses the view properties part.
 */
public final class ViewPropertiesHandler extends PartHandler {
}
