package com.lanrobex.office.wio.docmodel.properties;

import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.TextStory;

/**
 * The paragraph properties and table depth in force at a position of a story.
 */
public final class StateTracker {
	public Bookmark paragraph;
	public int tableLevel;

	public void update(DocumentInfo root, TextStory story, int position) {
		paragraph = story.getProperties(position, TableElementType.paragraphProperties);
		tableLevel = story.getTableLevel(position);
	}
}
