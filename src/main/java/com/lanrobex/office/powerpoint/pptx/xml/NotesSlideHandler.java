package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses a notes slide part.
 */
public final class NotesSlideHandler extends PartHandler {
}
