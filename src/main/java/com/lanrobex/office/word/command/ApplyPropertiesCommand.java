/*
 * Sets character-run properties on a text range as one logged transaction and keeps the committed
 * group so that undo can pause it. apply converts the properties to a PropertyCollector, writes
 * them over end - start characters from start, and records a snapshot whose removed and added
 * counts both equal that length, since no text changes. undo depends on apply having run, because
 * savedState is set only there. The journal body holds only a version number.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.input.CharacterProperties;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;

import java.util.Scanner;

/**
 * Applies the given character properties.
 *
 */
public class ApplyPropertiesCommand extends Command {

    /**
     * First offset of the range. It is inclusive, and the length is end - start.
     */
    private int start;

    /**
     * Exclusive end. canApply refuses the command unless end exceeds start, so the length is at
     * least 1.
     */
    private int end;

    private ComponentGroup savedState;

    private CharacterProperties properties;


    /**
     * Used when a command is read back from the journal. parseBody reads only the version, so
     * start, end and properties keep their defaults.
     */
    ApplyPropertiesCommand() {
    }

    public ApplyPropertiesCommand(int start, int end, CharacterProperties properties) {
        this.start = start;
        this.end = end;
        this.properties = properties;
    }

    @Override
    public final boolean canApply(WordDocument doc, PageRange selection) {
        // An empty or reversed range, such as start 5 and end 5, is refused. The selection is not
        // consulted.
        return start<end;
    }

    @Override
    public final void apply(WordDocument doc) {
        PropertyCollector newStyle = this.properties.toRunProperties();
        ChangeTarget changeTarget = doc.getChangeTarget();

        int length = end - start;

        LoggedDocumentModel model = doc.model;
        // The property write sits between begin and commit, so it lands in the single group that
        // undo pauses.
        model.beginTransaction();
        changeTarget.setProperties(start, length, newStyle);
        savedState = model.commitTransaction();

        // Equal removed and added counts mark an in-place change. For start 3 and end 8 the
        // snapshot is (3, 5, 5).
        snapshot = new CommandSnapshot(start, length, length);

    }

    /**
     * A command read back from the journal holds no range or properties: replay passes over it.
     */
    @Override
    public final boolean canExecute(WordDocument doc, PageRange selection) {
        return true;
    }

    @Override
    public final void redo(WordDocument doc) {
    }

    @Override
    public final void undo(WordDocument doc) {
        // Undo works only through the group recorded by apply. This command keeps no copy of the
        // old properties.
        savedState.pause();
        doc.model.decrementDepth();

        int length = end - start;

        snapshot = new CommandSnapshot(start, length, length);

    }

    @Override
    public final boolean isReversible() {
        return false;
    }

    @Override
    protected final String serializeBody() {
        // Only the version is written. The range and properties are not stored.
        return String.format("%d", 1);
    }

    @Override
    protected final void parseBody(String body) {

        Scanner scan = new Scanner(body);

        // Any version other than 1 throws. A body with no leading integer makes Scanner throw as
        // well.
        int version = scan.nextInt();
        if (version != 1) {
            throw new UnsupportedOperationException("unknown version: " + version);
        }
    }



}
