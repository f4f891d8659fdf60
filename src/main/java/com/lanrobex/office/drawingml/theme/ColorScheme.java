/*
 * Parses the clrScheme element as twelve named color slots, each handled by its own ColorChoice
 * that resolves colors through this object. Registration and lookup both go to the shared
 * ThemeData, so a color stored while parsing becomes visible to later lookups on the same theme.
 */
package com.lanrobex.office.drawingml.theme;

import com.lanrobex.office.graphics.Color;
import com.lanrobex.office.drawingml.style.ColorChoice;
import com.lanrobex.office.drawingml.style.ElementDef;
import com.lanrobex.office.xml.ElementRule;
import com.lanrobex.office.xml.SequentialElement;

/**
 * Represents the <code>clrScheme</code> element within a DrawingML theme
 * definition.
 *
 */
public final class ColorScheme extends SequentialElement implements
		ColorChoice.ColorResolver {
	
	ThemeData themeData;

	/**
	 * Constructs a new instance.
	 * 
	 * @param themeData
	 *            Theme that stores the scheme colors.
	 */
	public ColorScheme(ThemeData themeData) {
		super("clrScheme");
		
		this.themeData = themeData;

		// Each slot gets a separate ColorChoice, but all of them share this resolver, so every
		// parsed slot ends up in the same ThemeData color map.
		rules = new ElementRule[] {
				new ElementDef("dk1", new ColorChoice(this)),
				new ElementDef("lt1", new ColorChoice(this)),
				new ElementDef("dk2", new ColorChoice(this)),
				new ElementDef("lt2", new ColorChoice(this)),
				new ElementDef("accent1", new ColorChoice(this)),
				new ElementDef("accent2", new ColorChoice(this)),
				new ElementDef("accent3", new ColorChoice(this)),
				new ElementDef("accent4", new ColorChoice(this)),
				new ElementDef("accent5", new ColorChoice(this)),
				new ElementDef("accent6", new ColorChoice(this)),
				new ElementDef("hlink", new ColorChoice(this)),
				new ElementDef("folHlink", new ColorChoice(this)) };
	}

	@Override
	public final void registerColor(String name, Color col) {
		themeData.putColor(name, col);
	}

	@Override
	public final Color lookupColor(String name) {
		// ThemeData.getColor first swaps the name through any scheme mapping, and returns null for
		// a name it does not hold.
		return themeData.getColor(name);
	}

	@Override
	public final ThemeData getTheme() {
		return themeData;
	}
}
