package com.lanrobex.office.tasks;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stack of components.
 * 
 * @see Component
 */
public final class ComponentStack implements Serializable {
	/**
	 * The components in the stack.
	 */
	public ArrayList<Component> components = new ArrayList<Component>();

	/**
	 * Index of the first pending component.
	 */
	public int index = 0;

	/**
	 * True while any component sits at or after index. index equal to size means none are pending.
	 */
	public final boolean hasPending() {
		return components.size() > index;
	}

	/**
	 * Number of components in force; those from top on were retracted and can be restored.
	 */
	private int top;

	/** Adds a committed transaction; eraseUnreplayed has dropped the retracted ones before. */
	public final void pushTransaction(Component transaction) {
		components.add(transaction);
		top = components.size();
	}

	/** Undoes the last transaction in force. */
	public final void retractTransaction() {
		components.get(--top).pause();
	}

	/** Redoes the first retracted transaction. */
	public final void restoreTransaction() {
		components.get(top++).resume();
	}

	/** Drops the retracted transactions, which can no longer be restored. */
	public final void eraseUnreplayed() throws IOException {
		while (components.size() > top) {
			components.remove(components.size() - 1).destroy();
		}
	}

	public final void clear() {
		for (int i = components.size() - 1; i >= 0; i--) {
			components.get(i).destroy();
		}
		components.clear();
		top = index = 0;
	}
}
