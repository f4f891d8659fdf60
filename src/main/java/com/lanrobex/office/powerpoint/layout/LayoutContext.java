package com.lanrobex.office.powerpoint.layout;

import com.lanrobex.office.powerpoint.properties2.ColorValue;

/**
 * Resolves the theme colour slots that scheme colours refer to, for one master and the slides
 * that follow it.
 */
public interface LayoutContext {
	/**
	 * The colour of the slot; never null.
	 */
	ColorValue colorFor(ColorSlot slot);

	/**
	 * The colour slots of a theme. Background and text slots are mapped onto the dark and light
	 * ones where a theme names only those; Placeholder is the colour a style reference gives.
	 */
	enum ColorSlot {
		Background1, Text1, Background2, Text2, Dark1, Light1, Dark2, Light2, Accent1, Accent2, Accent3, Accent4,
		Accent5, Accent6, Hyperlink, HyperlinkFollowed, Placeholder
	}

	/**
	 * Gives the layout context of an element.
	 */
	interface LayoutContextProvider {
		LayoutContext getLayoutContext();
	}
}
