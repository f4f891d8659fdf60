/*
 * Flips a shape along one axis and writes a new position on that axis, as one logged transaction.
 * apply reads the table that the shape's sequence points to and records its width and height. It
 * then sets the two flag fields from the flip type and runs applyFlip. applyFlip XORs the table's
 * flip states with those flags and writes newX or newY, converted to the unit of the stored width
 * or height. apply then tags the shape's single character with the table id under key 139. undo
 * reruns applyFlip with the recorded size in place of the requested value and then pauses the
 * saved group. redo reruns apply.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.word.drawing.FlipSpec;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.format.UnitConverter;

import java.util.Scanner;

public final class FlipShapeCommand extends Command {
    private TextStyle shape;
    /**
     * Offset of the shape's character, taken from shape.getStart() at construction. It is the only
     * value the journal keeps.
     */
    private int shapeIndex;
    /**
     * Requested position on the flipped axis. Only the value matching the flip type is written.
     */
    private long newX,newY;
    /**
     * Width and height read from the table in apply. undo writes them back on the flipped axis.
     */
    private long originalX, originalY;
    /**
     * Set by apply from flip.type. At most one is true, because the type is compared with two
     * distinct constants.
     */
    private boolean flipHorizontal = false, flipVertical = false;
    private ComponentGroup savedState;
    private FlipSpec flip;

    /**
     * shape must be non-null here, since its start is read.
     */
    public FlipShapeCommand(TextStyle shape, FlipSpec flip, long newX, long newY) {
        this.newX = newX;
        this.newY = newY;
        this.shape = shape;
        this.shapeIndex = shape.getStart();
        this.flip = flip;
    }

    @Override
    public final boolean canApply(WordDocument doc, PageRange selection) {
    	return doc.hasNodeAt(shapeIndex) && shape != null && shape.isIgnoringWhitespace();
    }

    @Override
    public final void apply(WordDocument doc) {
        LoggedDocumentModel model = doc.model;
        model.beginTransaction();

        int tableId = shape.getSequence();
        LayoutItem table = model.getTableAt(tableId);
        // Captured before applyFlip changes the table, so the values from before the flip survive
        // for undo. Each apply re-reads them.
        originalX = table.getWidthEmu();
        originalY = table.getHeightEmu();
        
        flipHorizontal = flip.type == FlipSpec.FlipType.HORIZONTAL_FLIP;
        flipVertical = flip.type == FlipSpec.FlipType.VERTICAL_FLIP;

        applyFlip(table);

        ChangeTarget target = doc.getChangeTarget();
        PropertyCollector shapeProps = new PropertyCollector();
        // Key 139 carries the table id on the shape's one character. For example, id 4 is set on
        // [shapeIndex, shapeIndex + 1).
        shapeProps.put(139,CellType.fromInt(tableId));
        target.setProperties(shapeIndex,1, shapeProps);
        savedState = model.commitTransaction();

        snapshot = new CommandSnapshot(shapeIndex,1,1);
    }

	private void applyFlip(LayoutItem table) {
		Measure horizontalPosition = table.getShapeProps().width;
        Measure verticalPosition = table.getShapeProps().height;
        
        // Applying flip will invert the mode, so if its already flipped and the command is trying to flip it again, it'll 
        // remove that flip by inverting it. It is important to set it to 'false' in this case.
        table.setLeftMargin(BooleanProperty.of(table.isFlipH() != flipHorizontal));
        table.setRightMargin(BooleanProperty.of(table.isFlipV() != flipVertical));
        
        // Only one axis gets a value. A type that is neither flip XORs both states with false,
        // leaving them unchanged, and writes no position.
        if(flipHorizontal){
        	// newX is converted into the unit of the stored width, so the new Measure keeps that
        	// unit.
        	table.setWrapMode(Measure.of(horizontalPosition.unit, UnitConverter.convertDoubleValue(horizontalPosition.unit, newX)));
        }else if(flipVertical){
        	table.setWrapText(Measure.of(verticalPosition.unit, UnitConverter.convertDoubleValue(verticalPosition.unit, newY)));
        }
	}

    @Override
    public final void redo(WordDocument doc) {
        // redo runs the whole of apply: a fresh transaction, freshly read sizes and a new
        // savedState.
        apply(doc);
    }

    @Override
    public final void undo(WordDocument doc) {
        int tableId = shape.getSequence();
        LayoutItem table = doc.model.getTableAt(tableId);
      
        // The flags stay, so applyFlip turns the same axis back and writes the recorded size
        // there; the requested sizes are kept for a redo.
        long requestedX = newX, requestedY = newY;
        if(flipHorizontal){
        	newX = originalX;
        }
        if(flipVertical){
        	newY = originalY;
        }
        // XOR with the same flag reverses itself. For example, with isFlipH false and the
        // horizontal flag true, apply writes true and this call writes false again.
        applyFlip(table);
        newX = requestedX;
        newY = requestedY;
        
        savedState.pause();
        doc.model.decrementDepth();
        snapshot = new CommandSnapshot(shapeIndex,1,1);
    }

    @Override
    protected final String serializeBody() {
        // Only the version and offset are written. shape and flip are not stored.
        return String.format("%d %d",1,shapeIndex);
    }

    @Override
    protected final void parseBody(String body) {
        Scanner scan = new Scanner(body);
        int version = scan.nextInt();
        if (version != 1)
            throw new UnsupportedOperationException("unknown version: " + version);
        // Any text after the offset is ignored.
        shapeIndex = scan.nextInt();
    }

    @Override
    public final boolean isReversible() {
        return false;
    }
}
