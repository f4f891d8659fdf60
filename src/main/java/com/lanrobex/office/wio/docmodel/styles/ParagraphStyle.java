package com.lanrobex.office.wio.docmodel.styles;

import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;

/**
 * A character style: its run properties; linkIndex is the paragraph style it is linked to.
 */
public class ParagraphStyle extends DefinitionEntry {
	public Bookmark characterProperties;

	@Override
	public int getType() {
		return 0;
	}
}
