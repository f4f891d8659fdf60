/*
 * Parses a slide container: reads its header, parses its children within the declared length after
 * the 8-byte header, and looks up the SlideFlags, drawing and colour scheme children.
 */
package com.lanrobex.office.powerpoint.format.binary.records.slide;

import com.lanrobex.office.powerpoint.format.binary.records.base.IdentifiedRecord;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;

/**
 * A slide, or a title master (SlideContainer): its atom, drawing and colour scheme.
 */
public final class SlideContainerRecord extends IdentifiedRecord {
	public SlideFlags slideAtom;
	public SlideFlags flags;
	public NotesSlideAtom drawing;
	public ColorSchemeAtom colorScheme;

	public SlideContainerRecord(byte[] bytes, int offset, int limit) {
		readHeader(bytes, offset);
		children = Record.parseChildren(bytes, offset + 8, length);
		// slideAtom and flags refer to the same SlideFlags object.
		slideAtom = flags = findChild(SlideFlags.class);
		drawing = findChild(NotesSlideAtom.class);
		// A colour scheme of any instance is accepted.
		colorScheme = findChild(ColorSchemeAtom.class);
	}
}
