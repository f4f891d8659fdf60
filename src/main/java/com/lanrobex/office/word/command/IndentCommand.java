/*
 * Sets left and right indent values on the layout item found from a paragraph, and saves the
 * item's earlier values so that undo can put them back. apply and redo each run one model
 * transaction that converts the requested values into the units of the item's width and height
 * measures and passes them to setWrapMode and setWrapText. Each also marks the paragraph's first
 * character with a property built from the paragraph's sequence. undo restores the saved values
 * and pauses the handle, and every path records a snapshot of one character replaced by one.
 */
package com.lanrobex.office.word.command;

import java.util.Scanner;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;

/**
 * 用于段落缩进的记录操作
 */
public final class IndentCommand extends Command {

    private ComponentGroup handle;
    private long savedLeft, savedRight;
    private long leftIndent, rightIndent;
    private TextStyle paragraph;
    /**
     * paragraphIndex is the paragraph's start offset, used for the node check, the property and
     * the snapshot, while getSequence is what locates the layout item.
     */
    private int paragraphIndex;

    public IndentCommand(TextStyle p, long leftIndent, long rightIndent) {
        this.leftIndent = leftIndent;
        this.rightIndent = rightIndent;
        this.paragraph = p;
        this.paragraphIndex = p.getStart();
    }

    @Override
    public boolean canApply(WordDocument content, PageRange layout) {
    	// The paragraph must still have a node at its start, and the answer is then the
    	// paragraph's isIgnoringWhitespace flag.
    	if(!content.hasNodeAt(paragraphIndex)) return false;
    	if (paragraph != null)
    	{
    		return paragraph.isIgnoringWhitespace();
    	}
    	else 
    	{
    		return false;
    	}
    }

    @Override
    public void apply(WordDocument content) {
        LoggedDocumentModel model = content.model;
        model.beginTransaction();
        int start = paragraph.getSequence();
        LayoutItem pInfo = model.getTableAt(start);

        // The item's width and height in EMU are saved before applyIndents changes them; redo does
        // not save again, so undo always returns to the values captured by apply.
        savedLeft = pInfo.getWidthEmu();
        savedRight = pInfo.getHeightEmu();
        applyIndents(pInfo, leftIndent, rightIndent);

        ChangeTarget target = content.getChangeTarget();
        PropertyCollector builder = new PropertyCollector();
        builder.put(139, CellType.of(start));
        // Exactly one character at the paragraph start receives the property, which matches the
        // snapshot of one removed and one added.
        target.setProperties(paragraphIndex, 1, builder);
        handle = model.commitTransaction();
        snapshot = new CommandSnapshot(paragraphIndex, 1, 1);
    }

    /**
     * 应用缩进样式
     */
    private void applyIndents(LayoutItem pInfo, long leftIndent, long rightIndent) {
        Measure oldLeft = pInfo.getShapeProps().width;
        Measure oldRight = pInfo.getShapeProps().height;
        // Each new Measure keeps the unit of the measure it replaces, so only the value is
        // converted.
        Measure newLeft = Measure.of(oldLeft.unit,
        		UnitConverter.convertDoubleValue(oldLeft.unit, leftIndent));
        Measure newRight = Measure.of(oldRight.unit,
        		UnitConverter.convertDoubleValue(oldRight.unit, rightIndent));
        pInfo.setWrapMode(newLeft);
        pInfo.setWrapText(newRight);
    }

    @Override
    public boolean isReversible() {
        return false;
    }

    @Override
    public void redo(WordDocument content) {
        // Repeats apply's steps without saving the current values, so savedLeft and savedRight
        // keep what apply captured.
        LoggedDocumentModel model = content.model;
        ChangeTarget target = content.getChangeTarget();
    	model.beginTransaction();
        int start = paragraph.getSequence();
        applyIndents(model.getTableAt(start), leftIndent, rightIndent);
        PropertyCollector builder = new PropertyCollector();
        builder.put(139, CellType.of(start));
        target.setProperties(paragraphIndex, 1, builder);
        handle = model.commitTransaction();
        snapshot = new CommandSnapshot(paragraphIndex, 1, 1);
    }

	@Override
    public void undo(WordDocument content) {
    	// Undo puts the saved values back; the requested ones stay for a redo.
    	int start = paragraph.getSequence();
        LayoutItem table = content.model.getTableAt(start);

        // The saved EMU values pass through the same applyIndents conversion as the requested
        // ones.
        applyIndents(table, savedLeft, savedRight);
        handle.pause();
        
        LoggedDocumentModel model= content.model;
        model.decrementDepth();
        snapshot = new CommandSnapshot(paragraphIndex, 1, 1);
    }

    private static final int VERSION = 1;

    @Override
    protected String serializeBody() {
        // Only paragraphIndex is written; the indent values and the paragraph object are not part
        // of the body.
        return String.format("%d %d", VERSION, paragraphIndex);
    }

    @Override
    protected void parseBody(String content) {
        Scanner scanner = new Scanner(content);
        int version = scanner.nextInt();

        if (version != VERSION) {
            throw new UnsupportedOperationException("unknown version: " + version);
        }

        paragraphIndex = scanner.nextInt();
    }


}
