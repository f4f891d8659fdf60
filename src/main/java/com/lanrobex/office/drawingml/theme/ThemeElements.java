/*
 * Parses themeElements as the sequence clrScheme, fontScheme, fmtScheme, giving one ThemeData to
 * every child handler so that colors, fonts and format styles all collect in that theme.
 */
package com.lanrobex.office.drawingml.theme;

import com.lanrobex.office.drawingml.style.ElementDef;
import com.lanrobex.office.drawingml.style.FontSchemeHandler;
import com.lanrobex.office.xml.ElementRule;
import com.lanrobex.office.xml.SequentialElement;

/**
 * Represents the <code>themeElements</code> element.
 *
 */
public final class ThemeElements extends SequentialElement {

	public ThemeElements(ThemeData theme) {
		super("themeElements");
		rules = new ElementRule[] {
				new ElementDef("clrScheme", new ColorScheme(theme), true),
				new ElementDef("fontScheme", new FontSchemeHandler(theme)),
				new ElementDef("fmtScheme", new FormatScheme(theme), true)
				};
		
	}
}
