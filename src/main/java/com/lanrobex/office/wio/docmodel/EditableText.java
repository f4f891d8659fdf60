/*
 * A TextContainer whose text can be read by range or set whole, and edited through deleteText and
 * insertText, which take an EditContext and return edit objects.
 */
package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.edit.EditContext;
import com.lanrobex.office.wio.docmodel.edits.DeleteTextEdit;
import com.lanrobex.office.wio.docmodel.edits.InsertTextEdit;

public interface EditableText extends TextContainer {
    DeleteTextEdit deleteText(int start, int end, EditContext context);

    InsertTextEdit insertText(int offset, CharSequence text, EditContext context);

    CharSequence getText(int start, int end);

    void setText(CharSequence text);
}
