package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses the content types part.
 */
public final class ContentTypesHandler extends PartHandler {
}
