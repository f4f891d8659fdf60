package com.lanrobex.office.drawingml.style;

import com.lanrobex.office.xml.ElementRule;
import com.lanrobex.office.xml.SequentialElement;
import com.lanrobex.office.xml.drawingml.style.font.FontHandler;
import com.lanrobex.office.xml.drawingml.style.font.FontItem;
import com.lanrobex.office.drawingml.theme.ThemeData;

/**
 * Handler for the <i>fontScheme</i> element. The first font read becomes the
 * major font, later ones the minor font.
 * 
 */
public final class FontSchemeHandler extends SequentialElement implements FontHandler.Callback {
	ThemeData theme;
	boolean first = true;

	/**
	 * Constructor method.
	 * 
	 * @param theme
	 *            {@link ThemeData} object
	 */
	public FontSchemeHandler(ThemeData theme) {
		super("fontScheme");
		this.theme = theme;
		FontHandler fh = new FontHandler(this);
		// Both rules share one FontHandler, so applyItem cannot tell major from minor and relies
		// on document order instead.
		this.rules = new ElementRule[] { new ElementDef("majorFont", fh, true), new ElementDef("minorFont", fh, true) };
	}

	@Override
	public final void applyItem(FontItem item) {
		// first is never reset, so if this instance handles another fontScheme, its fonts go only
		// to the minor font.
		if (this.first) {
			this.theme.setMajorFont(item.typeface);
			this.first = false;
		} else
			this.theme.setMinorFont(item.typeface);
	}

	@Override
	public final FontItem createItem() {
		return new FontItem();
	}

	@Override
	public final ThemeData getTheme() {
		return this.theme;
	}
}
