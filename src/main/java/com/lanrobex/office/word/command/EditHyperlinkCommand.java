/*
 * Replaces the address of the field found at a position while keeping its shown text, in one model
 * transaction. canApply walks the field elements at the offset and feeds each one to a FieldCode.
 * It keeps the span of the first element after which the FieldCode reports a full code, and moves
 * offset to that span's start; apply depends on that span. The command neither merges nor reports
 * itself as reversible, and undo pauses the transaction handle and lowers the model depth.
 */
package com.lanrobex.office.word.command;

import java.util.Scanner;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.ElementCursor;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.journal.RangeList;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.format.FieldCode;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.util.StringUtils;

/**
 * 用于显示和修改域对象
 */
public class EditHyperlinkCommand extends Command {

    private RangeList.Span<FieldPropertyCollector> range;
    private ComponentGroup handle;
    private int offset;
    private String address;

    EditHyperlinkCommand() {
    }

    public EditHyperlinkCommand(int position, String address) {
        offset = position;
        this.address = address;
    }

    @Override
    public boolean canApply(WordDocument content, PageRange layout) {
        // With no node at the offset nothing is looked up, and the command is refused.
        if (content.hasNodeAt(offset)) {
            ChangeTarget target = content.getChangeTarget();

            // A single FieldCode receives every element in turn, and the loop stops at the first
            // element after which getFullCode is not null.
            FieldCode code = new FieldCode();
            ElementCursor<FieldPropertyCollector> cursor = target.cursorAt(offset);
            while (cursor.hasNext()) {
                FieldPropertyCollector tr = cursor.nextElement();
                code.parseProperty(tr);
                if (code.getFullCode() != null) {
                    range = target.spanFor(tr, offset);
                    break;
                }
            }
            if (range == null) {
                return false;
            }
            // offset now points at the field's run start, so apply and serializeBody use the
            // field's start rather than the position passed to the constructor.
            offset = range.runStart;
            return true;
        }

        return false;

    }

    @Override
    public void apply(WordDocument content) {
        LoggedDocumentModel model = content.model;
        model.beginTransaction();
        ChangeTarget target = content.getChangeTarget();
        // For a run from 10 to 18, count is 8: those 8 characters are copied, removed and
        // reinserted at 10, and the new field properties are then set over the same 8 characters.
        int count = range.runEnd - range.runStart;
        // The field's text stays; a field with the new address takes the old one's place.
        String shown = target.getTextRange(offset, offset + count).toString();
        target.removeRange(offset, count);
        target.insertText(offset, shown);
        FieldPropertyCollector link = new FieldPropertyCollector();
        // The address is escaped by FieldCode before it is stored as a string property.
        link.put(700, new StringProperty(FieldCode.escape(address)));
        target.setProperties(offset, count, link);
        handle = model.commitTransaction();
    }

    @Override
    public boolean isMergeable() {
        return false;
    }

    @Override
    public boolean isReversible() {
        return false;
    }

    @Override
    public void undo(WordDocument content) {
        // handle comes only from apply, so undo has to follow an apply on the same instance.
        handle.pause();
        LoggedDocumentModel model = content.model;
        model.decrementDepth();
    }

    private static final int VERSION = 1;

    @Override
    protected String serializeBody() {
        // Base64 keeps whitespace in the address from splitting Scanner tokens. range is not stored,
        // so it must be found again through canApply.
        return String.format("%d %d %s", VERSION, offset, StringUtils.encodeBase64(address));
    }

    @Override
    protected void parseBody(String content) {
        Scanner scanner = new Scanner(content);
        int version = scanner.nextInt();

        if (version != VERSION) {
            throw new UnsupportedOperationException("unknown version: " + version);
        }

        offset = scanner.nextInt();
        address = StringUtils.decodeBase64(scanner.next());
    }
}
