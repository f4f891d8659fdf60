package com.lanrobex.office.drawingml.theme;

import com.lanrobex.office.drawingml.style.ElementDef;
import com.lanrobex.office.xml.ElementRule;
import com.lanrobex.office.xml.SequentialElement;

/**
 * Represents the <code>theme</code> element within a theme definition.
 *
 */
public final class ThemeNode extends SequentialElement {
	/**
	 * Constructs a new instance.
	 * 
	 * @param theme
	 *            Theme that collects the parsed data.
	 */
	public ThemeNode(ThemeData theme) {
		// -1000 matches the id that ThemePart maps to the DrawingML main namespace and uses in
		// getRoot.
		super(-1000, "theme");
		rules = new ElementRule[] { new ElementDef("themeElements",
				new ThemeElements(theme), true) };
	}
}
