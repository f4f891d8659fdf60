package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * Parses the comment authors part.
 */
public final class CommentAuthorsHandler extends PartHandler {
}
