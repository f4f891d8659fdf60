package com.lanrobex.office.wio.docmodel.styles;

import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;

/**
 * A paragraph style: the paragraph properties in propertyInfo and the run properties in
 * characterStyle. nextStyleId is the style of the paragraph that follows.
 */
public class CharacterStyle extends DefinitionEntry {
	public Bookmark propertyInfo;
	public Bookmark characterStyle;

	@Override
	public int getType() {
		return 3;
	}
}
