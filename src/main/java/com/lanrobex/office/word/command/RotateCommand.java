package com.lanrobex.office.word.command;

import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.drawing2.layout.CellSpan;
import com.lanrobex.office.word.input.TextRange;
import com.lanrobex.office.word.render.Paragraph;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ListInfo;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.JournalEntry;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.piece.SpanStoreCursor;
import com.lanrobex.office.wio.format.UnitConverter;

import java.util.Scanner;

import junit.framework.Assert;

/**
 * Rotates the given portion of the document, i.e., shifts paragraphs to the right.
 *
 */
public class RotateCommand extends Command {

    private int start, end;


    RotateCommand() {
    }

    public RotateCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean canApply(WordDocument doc, PageRange s) {
        // Same widening as in the other range commands: an empty range becomes one character
        // before the cell lookup.
        end = Math.max(start + 1, end);
        s.applySelection(new TextRange(start, end));
        // determine left & right ends of actual formatting
        CellSpan startCell = s.getCellAt(start);
        CellSpan endCell = s.getCellAt(end - 1);
        if (startCell != null && endCell != null) {
            start = startCell.getStart();
            end = endCell.getEnd();
            return true;
        }

        return false;
    }

    @Override
    public final void apply(WordDocument doc) {
        rotate(doc, false);
    }

    @Override
    public final void undo(WordDocument doc) {
        // Undo repeats the walk in the opposite direction instead of pausing a journal group.
        rotate(doc, true);
    }

    private void rotate(WordDocument doc, boolean reverse) {
        LoggedDocumentModel model = doc.model;

        model.beginTransaction();
        ChangeTarget changeTarget = doc.getChangeTarget();

        // List paragraphs change list level, and all other paragraphs change start indent. i
        // always continues at the current paragraph end.
        for (int i = start; i < end;) {
            Paragraph para = doc.getParagraphAt(i);
            int e = para.getEnd();
            int len = e - i;
            if (para.hasListIndex()) {
                // reverse lowers the level by one, otherwise raises it.
                int delta = reverse ? -1 : +1;
                Assert.assertTrue(i < e);
                Assert.assertTrue(e <= changeTarget.getLength());

                // Walk the list entries of the current range; the range is shifted as soon as
                // one of them is in a list and can take the new level (0..8).
                int end = changeTarget.spans.nextBoundary(e - 1);
                SpanStoreCursor<JournalEntry> cursor = changeTarget.spans.runLength(i);
                ListInfo listInfo = new ListInfo();
                boolean canShift = false;
                int offset;
                do {
                    Assert.assertTrue(cursor.hasNext());
                    // The position is read before next(), so the check covers the entry the cursor
                    // was on.
                    offset = cursor.getPosition();
                    cursor.next();
                    listInfo.load(changeTarget.getDocumentModel(), changeTarget, offset);
                    // Levels stay within 0..8. Level 8 with delta +1 gives 9, and level 0 with
                    // delta -1 gives -1; neither entry qualifies.
                    if (listInfo.listIndex >= 0 && listInfo.listLevel + delta >= 0 && listInfo.listLevel + delta <= 8) {
                        canShift = true;
                        break;
                    }
                } while (offset < end);

                // If no entry qualifies, the list paragraph is left unchanged. It gets no indent
                // change instead.
                if (canShift) {
                    changeTarget.shiftListLevel(i, len, delta);
                }
            }
            else {
                // not a list, change the start indent instead
                int indent = UnitConverter.pixelsToTwips(para.getLeftPx()) + (reverse ? -360 : 360);
                ParagraphPropertyCollector newPara = new ParagraphPropertyCollector();
                newPara.put(200, CellType.fromInt(indent));
                changeTarget.setParagraphProperties(i, len, newPara);
            }
            i = e;
        }

        // The committed group is not kept, since undo does not rely on it.
        model.commitTransaction();

        int length = end - start;
        snapshot = new CommandSnapshot(start, length, length);
    }

    @Override
    public final boolean isReversible() {
        return false;
    }

    @Override
    protected final String serializeBody() {
        // start and end are written after canApply has widened them to cell bounds.
        return String.format("%d %d %d", 1, start, end);
    }

    @Override
    protected final void parseBody(String body) {
        Scanner scan = new Scanner(body);
        int version = scan.nextInt();
        if (version != 1) {
            throw new UnsupportedOperationException("unknown version: " + version);
        }
        start = scan.nextInt();
        end = scan.nextInt();
    }

}
