/*
 * Parses a notes container: reads its header, parses the children within its declared length after
 * the 8-byte header, then looks up the NotesInfo, NotesSlideAtom and ColorSchemeAtom children with
 * findChild.
 */
package com.lanrobex.office.powerpoint.format.binary.records.slide;

import com.lanrobex.office.powerpoint.format.binary.records.base.IdentifiedRecord;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.notes.NotesInfo;

/**
 * A notes page or the notes master (NotesContainer): its atom, drawing and colour scheme.
 */
public final class NotesContainerRecord extends IdentifiedRecord {
	public NotesInfo info;
	public NotesSlideAtom slideAtom;
	public ColorSchemeAtom colorScheme;

	public NotesContainerRecord(byte[] bytes, int offset, int limit) {
		readHeader(bytes, offset);
		children = Record.parseChildren(bytes, offset + 8, length);
		info = findChild(NotesInfo.class);
		slideAtom = findChild(NotesSlideAtom.class);
		// Unlike the master container, this takes a ColorSchemeAtom of any instance.
		colorScheme = findChild(ColorSchemeAtom.class);
	}
}
