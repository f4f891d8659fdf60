/*
 * Defines the base type for an editing step that is checked against a document and page layout,
 * applied, undone and redone, and saved as a one-line text body. canExecute and redo forward to
 * canApply and apply unless a subclass overrides them. snapshot records where an apply or undo
 * changed text and by how many characters.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.WordDocument;

public abstract class Command {

    public int status;

    public CommandSnapshot snapshot;

    public abstract boolean canApply(WordDocument content, PageRange layout);

    public abstract void apply(WordDocument content);

    public abstract void undo(WordDocument content);

    protected abstract String serializeBody();

    protected abstract void parseBody(String content);

    public boolean canExecute(WordDocument content, PageRange layout) {
        return canApply(content, layout);
    }

    public void redo(WordDocument content) {
        apply(content);
    }

    public boolean isMergeable() {
        return true;
    }

    public boolean isReversible() {
        return true;
    }

    public static final class CommandSnapshot {
        final public int startOffset;
        final public int removedCount;
        final public int addedCount;

        public CommandSnapshot next = null;

        public boolean merged = false;

        /**
         * rCount is the number of characters removed at offset, and aCount is the number added
         * there.
         */
        public CommandSnapshot(int offset, int rCount, int aCount) {
            startOffset = offset;
            removedCount = rCount;
            addedCount = aCount;
        }
    }
}
