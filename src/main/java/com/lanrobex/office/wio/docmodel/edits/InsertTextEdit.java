package com.lanrobex.office.wio.docmodel.edits;

/**
 * Text put in at an offset.
 */
public final class InsertTextEdit {
    public final int offset;
    public final CharSequence text;

    public InsertTextEdit(int offset, CharSequence text) {
        this.offset = offset;
        this.text = text;
    }
}
