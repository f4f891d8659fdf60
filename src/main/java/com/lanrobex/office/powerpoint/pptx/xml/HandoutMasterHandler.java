package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses the handout master part.
 */
public final class HandoutMasterHandler extends PartHandler {
}
