/*
 * Deletes a character range as one model transaction, once canApply has checked start and end
 * against the page layout and adjusted them. canApply refuses empty or invalid ranges, ranges that
 * RangeChecker reports as spanning more than one paragraph, and a range that is a lone line break.
 * It can move start or end past a line break at either edge. apply records a snapshot of the
 * characters removed, and undo pauses the transaction and records the same count as added.
 */
package com.lanrobex.office.word.command;

import android.text.TextUtils;

import java.util.Scanner;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.WordDocument;

public class DeleteRangeCommand extends Command {

    private ComponentGroup handle;
    private int start;
    private int end;

    DeleteRangeCommand() {
    }

    public DeleteRangeCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean canApply(WordDocument document, PageRange layout) {
        // An end equal to the layout end is reduced by one before counting; for example, start 3
        // and end 10 with a layout ending at 10 give end 9 and a count of 6.
        if (end == layout.getEnd()) {
            end--;
        }
        int count = end - start;
        if (count <= 0) {
            return false;
        }
        if (!layout.isRangeValid(start, end)) {
            return false;
        }
        // status is set only on this refusal, so callers can tell it apart from the others.
        if (RangeChecker.spansMultipleParagraphs(start, end, layout)) {
            status = 14;
            return false;
        }
        // A one-character range is kept only when both of its ends fall in the same layout range.
        if (count == 1) {
            PageRange layout2 = layout.getRangeAt(start);
            PageRange layout3 = layout.getRangeAt(end);
            if (layout2 != layout3) {
                return false;
            }
        }
        PageRange layout4 = layout.getRangeAt(start);
        if (layout4 == null) {
            return false;
        }

        // A range that covers an inner layout range exactly loses its last position; for an inner
        // range from 5 to 6 this leaves end 5, a count of 0, and a refusal.
        if (layout4.getStart() == start && layout4.getEnd() == end)
            if (--end - start == 0) return false;

        // canApply changes start and end, so apply deletes the adjusted range, and a second call
        // can adjust them again.
        CharSequence text = document.getText(start, end);
        char[] chars = new char[end - start];

        TextUtils.getChars(text, 0, end - start, chars, 0);
        int e = end - start;
        // index of the first line break, or e when there is none
        int newline;
        for (newline = 0; newline < e && chars[newline] != '\n'; newline++) {
        }

        RangeKind kind = null;
        // For example, with text "\nab", e is 3 and newline is 0, giving FirstChar and start+1.
        // With "ab\n", newline is 2, which equals e-1, giving LastChar and end-1. With "ab\ncd",
        // newline is 2, giving MidChar and no change. With a lone "\n", the result is OneChar and
        // a refusal. A range with no line break reaches UnKonw and is accepted unchanged.
        if (newline == 0 && e == 1) kind = RangeKind.OneChar;
        else if (newline == 0 && e > 0) kind = RangeKind.FirstChar;
        else if (newline > 0 && newline == e - 1) kind = RangeKind.LastChar;
        else if (newline > 0 && newline < --e) kind = RangeKind.MidChar;
        else kind = RangeKind.UnKonw;

        switch (kind) {
            case FirstChar:
                start++;
                break;
            case LastChar:
                end--;
                break;
            case OneChar:
                return false;
            case MidChar:
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void apply(WordDocument content) {
        ChangeTarget target = content.getChangeTarget();
        LoggedDocumentModel model = content.model;
        model.beginTransaction();
        target.removeRange(start, end - start);
        handle = model.commitTransaction();
        // The snapshot reports end-start characters removed at start, and no characters added.
        snapshot = new CommandSnapshot(start, end - start, 0);
    }

    @Override
    public boolean isReversible() {
        return true;
    }

    @Override
    public void undo(WordDocument content) {
        handle.pause();
    	LoggedDocumentModel model= content.model;
        model.decrementDepth();
        // Undo reports the inverse of apply's snapshot: the same count added back at start.
        snapshot = new CommandSnapshot(start, 0, end - start);
    }

    private static final int VERSION = 1;

    @Override
    protected String serializeBody() {
        // start and end are saved as they stand at write time, including any adjustment made by
        // canApply.
        return String.format("%d %d %d", VERSION, start, end);
    }

    @Override
    protected void parseBody(String content) {
        Scanner scanner = new Scanner(content);
        int version = scanner.nextInt();
        if (version != VERSION) {
            throw new UnsupportedOperationException();
        }
        start = scanner.nextInt();
        end = scanner.nextInt();
    }

    enum RangeKind {
        OneChar,
        FirstChar,
        LastChar,
        MidChar,
        UnKonw
    }
}
