/*
 * Inserts an image at a character position as a single placeholder character that carries a new
 * shape. canApply builds the ImageSource from the file and name and reads the image bounds. It
 * refuses when no node exists at the position or the bounds are empty. apply uses both values, so
 * a successful canApply must come first. apply inserts the placeholder, registers the shape, tags
 * the character with the shape index under key 139, and records one added character. The journal
 * keeps only the position.
 */
package com.lanrobex.office.word.command;

import android.graphics.Rect;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.render.ShapeFactory;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.ImageSource;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;

import java.io.File;
import java.util.Scanner;

/**
 * Inserts an image at the given position.
 * 
 */
public class InsertImageCommand extends Command {

    private int position;

    /**
     * Image file. It stays null for a command read back from the journal.
     */
    private File file;

    private String name;

    /**
     * Built in canApply and null until then.
     */
    private ImageSource picture;

    /**
     * Filled by readImageBounds. An empty Rect makes canApply fail.
     */
    private Rect bounds;

    private ComponentGroup savedState;

    /**
     * Used when reading back from the journal. parseBody restores only the position.
     */
    InsertImageCommand() {
    }

    public InsertImageCommand(int position, File file, String name) {
        this.position = position;
        this.file = file;
        this.name = name;

    }

    @Override
    public final boolean canApply(WordDocument doc, PageRange target) {

    	if(!doc.hasNodeAt(position)){
    		return false;
    	}
    	
        picture = new ImageSource(file, name);
        bounds = new Rect();
        ImageLoader.readImageBounds(picture, bounds, null);
        if (bounds.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean canExecute(WordDocument doc, PageRange target) {
    	// Checks only the position and loads no image, so picture and bounds stay unset.
    	if(!doc.hasNodeAt(position)){
    		return false;
    	}
    	
        return true;
    }

    @Override
    public final void apply(WordDocument doc) {

        LoggedDocumentModel model = doc.model;
        ChangeTarget changeTarget = doc.getChangeTarget();
        
        model.beginTransaction();

        // A single Unicode private-use character marks the image's place in the text. The shape
        // property is set on exactly this one character.
        changeTarget.insertText(position, "" + (char) 0xE005);

        // addNewShape returns the index that key 139 points at below.
        int index = model.addNewShape(ShapeFactory.createImageShape(model.addParagraph(picture), bounds));

        PropertyCollector shapeProps = new PropertyCollector();
        shapeProps.put(139, CellType.fromInt(index));
        changeTarget.setProperties(position, 1, shapeProps);

        savedState = model.commitTransaction();

        // The snapshot (position, 0, 1) means nothing was removed and one character was added.
        snapshot = new CommandSnapshot(position, 0, 1);

    }

    @Override
    public final void redo(WordDocument doc) {
        LoggedDocumentModel model = doc.model;
        ChangeTarget target = doc.getChangeTarget();
        
        model.beginTransaction();
        // redo inserts a plain space rather than the placeholder and sets no shape property. It
        // opens its own transaction and replaces savedState.
        target.insertText(position, " ");
        savedState = model.commitTransaction();

        snapshot = new CommandSnapshot(position, 0, 1);
    }

    @Override
    public final void undo(WordDocument doc) {
        savedState.pause();
        doc.model.decrementDepth();
        // The snapshot (position, 1, 0) mirrors apply: one character removed and none added.
        snapshot = new CommandSnapshot(position, 1, 0);
    }

    @Override
    protected final String serializeBody() {
        // Only the version and position are journalled. The file and name are not.
        return String.format("%d %d", 1, position);
    }

    @Override
    protected final void parseBody(String body) {
        Scanner scan = new Scanner(body);

        int version = scan.nextInt();
        if (version != 1) {
            throw new UnsupportedOperationException("unknown version: " + version);
        }

        position = scan.nextInt();
    }

}
