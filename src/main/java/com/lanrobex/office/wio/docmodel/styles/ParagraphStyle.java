package com.lanrobex.office.wio.docmodel.styles;

import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;

/**
 * A character style: its run properties in characterStyle; linkIndex is the paragraph style it
 * is linked to.
 */
public class ParagraphStyle extends DefinitionEntry {
	public Bookmark characterStyle;

	@Override
	public int getType() {
		return 0;
	}
}
