/*
 * Resizes a shape to a pixel width and height and records the result on the shape's character, as
 * one logged transaction. apply and redo do the same work. They set the shape's minimum size, then
 * write the shape's line height under key 121 and the size converted from pixels to EMU under key
 * 122. Both keys are set over the one character at shapeIndex. undo pauses the committed group and
 * lowers the model depth. The journal keeps only the version and the offset.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ImageSize;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.format.UnitConverter;

import java.util.Scanner;

public final class ResizeShapeCommand extends Command {
    private TextStyle shape;
    private int shapeIndex;
    /**
     * Target width in pixels. It is converted to EMU only when written to the properties.
     */
    private int width;
    private int height;
    private ComponentGroup savedState;

    public ResizeShapeCommand(TextStyle shape, int width, int height) {
        this.width = width;
        this.height = height;
        this.shape = shape;
        // Reads shape immediately, so a null shape fails here.
        this.shapeIndex = shape.getStart();

    }

    @Override
    public final boolean canApply(WordDocument doc, PageRange selection) {
    	return doc.hasNodeAt(shapeIndex) && shape != null && shape.isVisible() && shape.hasMinSize();
    }

    @Override
    public final void apply(WordDocument doc) {
        LoggedDocumentModel model = doc.model;
        ChangeTarget target = doc.getChangeTarget();
        
        model.beginTransaction();
        
        // The shape object is changed directly, before its line height is read for key 121.
        shape.setMinSize(width, height);
        
        int lineHeight = shape.getLineHeight();
        PropertyCollector shapeProps = new PropertyCollector();
        shapeProps.put(121,CellType.fromInt(lineHeight));
        // Both axes go through the same conversion, so width and height stay on one scale.
        int cx = UnitConverter.pixelsToEmuScaled(width);
        int cy = UnitConverter.pixelsToEmuScaled(height);
        shapeProps.put(122,new ImageSize(cx,cy));
        // Length 1, because the shape occupies a single character at shapeIndex.
        target.setProperties(shapeIndex,1, shapeProps);
        savedState = model.commitTransaction();
        
        snapshot = new CommandSnapshot(shapeIndex,1,1);
    }

    @Override
    public final void redo(WordDocument doc) {
        // Repeats apply in full and replaces savedState, so the next undo pauses the new group.
        LoggedDocumentModel model = doc.model;
        ChangeTarget target = doc.getChangeTarget();
        
        model.beginTransaction();
        
        shape.setMinSize(width, height);
        PropertyCollector shapeProps = new PropertyCollector();
        shapeProps.put(121,CellType.fromInt(shape.getLineHeight()));
        shapeProps.put(122,new ImageSize(UnitConverter.pixelsToEmuScaled(width),UnitConverter.pixelsToEmuScaled(height)));
        target.setProperties(shapeIndex,1, shapeProps);
        
        savedState = model.commitTransaction();
        
        snapshot = new CommandSnapshot(shapeIndex,1,1);
    }

    @Override
    public final void undo(WordDocument doc) {
        // Undo works only through the latest group saved by apply or redo.
        savedState.pause();
        doc.model.decrementDepth();

        snapshot = new CommandSnapshot(shapeIndex,1,1);
    }

    @Override
    protected final String serializeBody() {
        // Width and height are not journalled.
        return String.format("%d %d",1,shapeIndex);
    }

    @Override
    protected final void parseBody(String body) {
        Scanner scan = new Scanner(body);
        int version = scan.nextInt();
        if (version != 1)
            throw new UnsupportedOperationException("unknown version: " + version);
        shapeIndex = scan.nextInt();
    }

    @Override
    public final boolean isReversible() {
        return false;
    }
}
