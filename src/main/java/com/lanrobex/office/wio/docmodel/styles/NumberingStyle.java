package com.lanrobex.office.wio.docmodel.styles;

import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;

/**
 * A numbering style: the paragraph properties that name its list.
 */
public class NumberingStyle extends DefinitionEntry {
	public Bookmark paragraphProperties;

	@Override
	public int getType() {
		return 1;
	}
}
