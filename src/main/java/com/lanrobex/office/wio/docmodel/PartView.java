package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.SectionStore;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;

/**
 * Fills the entries of a store: each addEntry starts a new entry, and the text appended after it
 * goes into that entry.
 */
public final class PartView extends ChangeTarget.StoryEditor {
	private final SectionStore store;

	public PartView(SectionStore store) {
		super(store);
		this.store = store;
	}

	/** Starts an entry with its properties and returns its number. */
	public int addEntry(Bookmark node) {
		int entry = store.addEntry(node);
		switchTo((ChangeTarget) store.getEntryAt(entry));
		return entry;
	}
}
