/*
 * Groups actions so they act as one: undo() runs the children in the order they were added, and
 * redo() runs them from last to first. dispose() disposes each child and then drops the list,
 * after which the composite can't be used. Its type id is 6.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public final class CompositeUndoAction extends PersistentUndoAction {

	private ArrayList<PersistentUndoAction> children;

	{
		children = new ArrayList<PersistentUndoAction>();
	}

	public final void add(PersistentUndoAction action) {
		children.add(action);
	}

	@Override
	public final void dispose() {
		for (PersistentUndoAction action : children) {
			action.dispose();
		}
		children.clear();
		children = null;
	}

	@Override
	public final void undo() {
		for (PersistentUndoAction action : children) {
			action.undo();
		}
	}

	@Override
	public final void redo() {
		for (int i = children.size() - 1; i >= 0; i--) {
			children.get(i).redo();
		}
	}

	@Override
	public final int getType() {
		return 6;
	}

	// each child is written as its type followed by its data, terminated by -1
	@Override
	public final void write(final RandomAccessFile out) throws IOException {
		for (PersistentUndoAction action : children) {
			out.writeInt(action.getType());
			action.write(out);
		}
		// -1 matches no case in UndoActionFactory, so it can't be mistaken for a child's type.
		out.writeInt(-1);
	}
}
