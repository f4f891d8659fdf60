package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses the notes master part.
 */
public final class NotesMasterHandler extends PartHandler {
}
