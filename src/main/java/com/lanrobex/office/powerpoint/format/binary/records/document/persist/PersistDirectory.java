package com.lanrobex.office.powerpoint.format.binary.records.document.persist;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of slides, masters or notes (SlideListWithText, instance 0, 1 or 2): one entry for each,
 * with the text records that follow its persist atom.
 */
public final class PersistDirectory extends ContainerBase {
	public DirectoryEntry[] entries;

	public PersistDirectory(byte[] bytes, int offset, int limit) {
		readHeader(bytes, offset);
		children = Record.parseChildren(bytes, offset + 8, length);
		List<DirectoryEntry> list = new ArrayList<DirectoryEntry>();
		List<Record> texts = null;
		for (Record child : children) {
			if (child instanceof PersistIdRef) {
				DirectoryEntry entry = new DirectoryEntry();
				entry.ref = (PersistIdRef) child;
				list.add(entry);
				texts = entry.texts;
			} else if (texts != null) {
				texts.add(child);
			}
		}
		entries = list.toArray(new DirectoryEntry[list.size()]);
	}

	/**
	 * The entry of the slide with this slide id, or null.
	 */
	public final DirectoryEntry find(int refId) {
		for (DirectoryEntry entry : entries)
			if (entry.ref.refId == refId)
				return entry;
		return null;
	}

	public static final class DirectoryEntry {
		public PersistIdRef ref;
		/** The text header, text and style records of the slide's placeholders, in order. */
		public final List<Record> texts = new ArrayList<Record>();
	}
}
