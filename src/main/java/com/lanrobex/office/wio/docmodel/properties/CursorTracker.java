package com.lanrobex.office.wio.docmodel.properties;

import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.TextStory;

/**
 * The run properties in force at a position of a story.
 */
public final class CursorTracker {
	public Bookmark run;

	public void update(DocumentInfo root, TextStory story, int position) {
		run = story.getProperties(position, TableElementType.spanProperties);
	}
}
