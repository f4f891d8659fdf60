package com.lanrobex.office.wio.docmodel.styles;

import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;

/**
 * A paragraph style: its paragraph and run properties. nextStyleId is the style of the paragraph
 * that follows.
 */
public class CharacterStyle extends DefinitionEntry {
	public Bookmark paragraphProperties;
	public Bookmark characterProperties;

	@Override
	public int getType() {
		return 3;
	}
}
