package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses a slide's comments part.
 */
public final class CommentsHandler extends PartHandler {
}
