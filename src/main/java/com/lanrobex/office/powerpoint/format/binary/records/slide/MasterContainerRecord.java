/*
 * Parses a master container: after its header it parses the children within its declared length,
 * looks up the SlideFlags and NotesSlideAtom children with findChild, then scans the children once
 * for the colour scheme and the level sets.
 */
package com.lanrobex.office.powerpoint.format.binary.records.slide;

import com.lanrobex.office.powerpoint.format.binary.records.base.IdentifiedRecord;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide master (MainMasterContainer): its atom, drawing, colour scheme (instance 1) and text
 * master styles.
 */
public final class MasterContainerRecord extends IdentifiedRecord {
	public SlideFlags slideAtom;
	public NotesSlideAtom drawing;
	public ColorSchemeAtom colorScheme;
	public LevelSet[] levelSets;

	public MasterContainerRecord(byte[] bytes, int offset, int limit) {
		readHeader(bytes, offset);
		children = Record.parseChildren(bytes, offset + 8, length);
		slideAtom = findChild(SlideFlags.class);
		drawing = findChild(NotesSlideAtom.class);
		List<LevelSet> sets = new ArrayList<LevelSet>();
		for (Record child : children) {
			// Only a ColorSchemeAtom of instance 1 is kept, and if several match the last one
			// wins; every LevelSet is kept, in record order.
			if (child instanceof ColorSchemeAtom && child.getInstance() == 1)
				colorScheme = (ColorSchemeAtom) child;
			else if (child instanceof LevelSet)
				sets.add((LevelSet) child);
		}
		levelSets = sets.toArray(new LevelSet[sets.size()]);
	}
}
