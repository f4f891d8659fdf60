/*
 * Shifts each paragraph in a range by one step. List paragraphs move one list level, and other
 * paragraphs move their left indent by 360 twips. canApply widens the range to whole paragraphs as
 * the layout sees them. apply and undo both run rotate over that range, with undo using the
 * opposite sign. A bitset records the list paragraphs that apply could not move, so undo leaves
 * those alone too. Each pass is one transaction and reports the range as changed in place.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.drawing2.layout.ParagraphLayout;
import com.lanrobex.office.word.input.TextRange;
import com.lanrobex.office.word.render.Paragraph;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.format.UnitConverter;

import java.util.BitSet;
import java.util.Scanner;

import junit.framework.Assert;

/**
 * Rotates the given portion of the document, i.e., shifts paragraphs to the right.
 *
 */
public class RotateCommand extends Command {

    /**
     * Start is inclusive and end is exclusive. canApply rewrites both to paragraph bounds.
     */
    private int start, end;

    // The starts of the list paragraphs that apply left at level 8; undo leaves them there too.
    private final BitSet keptLevels = new BitSet();

    /**
     * Used when reading back from the journal. keptLevels starts empty for such a command.
     */
    RotateCommand() {
    }

    public RotateCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean canApply(WordDocument doc, PageRange s) {
        // Forces the range to cover at least one character. Start 4 and end 4 give end 5.
        end = Math.max(start + 1, end);
        s.applySelection(new TextRange(start, end));
        // determine left & right ends of actual formatting
        ParagraphLayout startCell = s.getCellAt(start);
        ParagraphLayout endCell = s.getCellAt(end - 1);
        if (startCell != null && endCell != null) {
            start = startCell.getStart();
            end = endCell.getEnd();
            return true;
        }

        return false;
    }

    @Override
    public final void apply(WordDocument doc) {
        // Cleared so that a repeated apply records only the paragraphs it skipped on that run.
        keptLevels.clear();
        rotate(doc, false);
    }

    @Override
    public final void undo(WordDocument doc) {
        rotate(doc, true);
    }

    private void rotate(WordDocument doc, boolean reverse) {
        LoggedDocumentModel model = doc.model;

        model.beginTransaction();
        ChangeTarget changeTarget = doc.getChangeTarget();

        // Advances to each paragraph's end. For list paragraphs, the asserts below check that this
        // moves forward.
        for (int i = start; i < end;) {
            Paragraph para = doc.getParagraph(i);
            int e = para.getEnd();
            int len = e - i;
            if (para.hasListIndex()) {
                int delta = reverse ? -1 : +1;
                // Throws AssertionFailedError if the paragraph is empty or extends past the
                // document length.
                Assert.assertTrue(i < e);
                Assert.assertTrue(e <= changeTarget.getLength());

                // Levels stay within 0..8. Level 8 with delta +1 gives 9, and level 0 with delta -1
                // gives -1; then the list paragraph is left unchanged, and so is one that apply
                // left unchanged. It gets no indent change instead.
                int level = para.getListLevel() + delta;
                // For example, apply on level 8 sets bit i. undo then computes 7, but the bit
                // blocks the change, so the paragraph stays at 8.
                if (level >= 0 && level <= 8 && !(reverse && keptLevels.get(i))) {
                    ParagraphPropertyCollector newLevel = new ParagraphPropertyCollector();
                    newLevel.put(210, CellType.of(level));
                    changeTarget.setProperties(i, len, newLevel);
                } else if (!reverse) {
                    keptLevels.set(i);
                }
            }
            else {
                // not a list, change the start indent instead
                int indent = UnitConverter.pixelsToTwips(para.getLeftPx()) + (reverse ? -360 : 360);
                ParagraphPropertyCollector newPara = new ParagraphPropertyCollector();
                newPara.put(200, CellType.fromInt(indent));
                changeTarget.setProperties(i, len, newPara);
            }
            i = e;
        }

        // The committed group is not kept. undo reruns rotate instead of pausing a group.
        model.commitTransaction();

        int length = end - start;
        // Equal removed and added counts mark the range as changed in place.
        snapshot = new CommandSnapshot(start, length, length);
    }

    @Override
    public final boolean isReversible() {
        return false;
    }

    @Override
    protected final String serializeBody() {
        // keptLevels is not written, so undo on a parsed command shifts every list paragraph whose
        // level allows it.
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
