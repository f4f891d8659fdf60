package com.lanrobex.office.wio.docmodel.journal;

import com.lanrobex.office.wio.docmodel.EntryList;
import com.lanrobex.office.wio.docmodel.PartView;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A store of stories that belong together, such as the headers or the comments of a document:
 * each entry is a story with a property set of its own (a comment's author, a note's kind). The
 * store is a story too, as the text of a text box is.
 */
public class SectionStore extends ChangeTarget implements EntryList {
	private final ArrayList<ChangeTarget> entries = new ArrayList<ChangeTarget>();
	private final ArrayList<Bookmark> nodes = new ArrayList<Bookmark>();

	public SectionStore(LoggedDocumentModel model, int index) throws IOException {
		super(model, index, true);
	}

	@Override
	public final int getCount() {
		return entries.size();
	}

	@Override
	public final Bookmark getNodeAt(int index) {
		return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
	}

	@Override
	public final TextStory getEntryAt(int index) {
		return entries.get(index);
	}

	/** Adds an empty entry and returns its number. */
	public final int addEntry(Bookmark node) {
		try {
			ChangeTarget story = new ChangeTarget(model, index, true);
			story.entry = entries.size();
			entries.add(story);
			nodes.add(node);
			return story.entry;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** A builder that fills the entries one after another. */
	public final PartView getView() {
		return new PartView(this);
	}

	@Override
	final ChangeTarget target(int entry) {
		return entry < 0 ? this : entries.get(entry);
	}

	@Override
	public void destroy() {
		super.destroy();
		for (ChangeTarget story : entries) {
			story.destroy();
		}
	}

	@Override
	public void attach(LoggedDocumentModel model) {
		super.attach(model);
		for (ChangeTarget story : entries) {
			story.attach(model);
		}
	}
}
