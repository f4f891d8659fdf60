package com.lanrobex.office.wio.docmodel.edits;

/**
 * Text taken out from start to end.
 */
public final class DeleteTextEdit {
    public final int start, end;
    public final CharSequence removed;

    public DeleteTextEdit(int start, int end, CharSequence removed) {
        this.start = start;
        this.end = end;
        this.removed = removed;
    }
}
