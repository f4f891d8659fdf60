/*
 * Stores a theme's concrete colors in twelve named slots and answers scheme lookups from them.
 * resolve maps each name to its slot and returns black for the text and style color names. It
 * falls back to transparent for an unset slot or for a name without a slot. The Builder writes the
 * slots of a single instance and hands that same instance out.
 */
package com.lanrobex.office.wio.docmodel.color;

import java.io.Serializable;

public final class ThemeColorMap implements SchemeColorResolver, Serializable {
	public ColorValue accent1;
	public ColorValue accent2;
	public ColorValue accent3;
	public ColorValue accent4;
	public ColorValue accent5;
	public ColorValue accent6;
	public ColorValue dark1;
	public ColorValue dark2;
	public ColorValue light1;
	public ColorValue light2;
	public ColorValue hyperlink;
	public ColorValue hyperlinkFollowed;

	@Override
	public final ColorValue resolve(SchemeColorName scheme) {
		ColorValue result = null;
		switch (scheme) {

		case Accent1:
			result = this.accent1;
			break;
		case Accent2:
			result = this.accent2;
			break;
		case Accent3:
			result = this.accent3;
			break;
		case Accent4:
			result = this.accent4;
			break;
		case Accent5:
			result = this.accent5;
			break;
		case Accent6:
			result = this.accent6;
			break;


		case Light1:
			result = this.light1;
			break;
		case Light2:
			result = this.light2;
			break;
		case Dark1:
			result = this.dark1;
			break;
		case Dark2:
			result = this.dark2;
			break;

		case HyperlinkFollowed:
			result = this.hyperlinkFollowed;
			break;
		case Hyperlink:
			result = this.hyperlink;
			break;

		// The text and background names have no slot here, so they end up as TRANSPARENT through
		// the null check below.
		case Text1:
		case Text2:
			break;
		case TextColor:
		case StyleColor:
			result = ColorValue.BLACK;
			break;

		case Background1:
			break;
		case Background2:
			break;
		}
		// Because of this fallback, resolve never returns null, so SchemeColor.computeRgb always
		// gets a color to evaluate.
		if(result == null) {
			result = ColorValue.TRANSPARENT;
		}
		return result;
	}

	/**
	 * Fills the slots of a new map; names without a slot are ignored.
	 */
	public static final class Builder {
		private final ThemeColorMap map = new ThemeColorMap();

		public void putColor(SchemeColorName name, ColorValue color) {
			switch (name) {
			case Accent1: map.accent1 = color; break;
			case Accent2: map.accent2 = color; break;
			case Accent3: map.accent3 = color; break;
			case Accent4: map.accent4 = color; break;
			case Accent5: map.accent5 = color; break;
			case Accent6: map.accent6 = color; break;
			case Dark1: map.dark1 = color; break;
			case Dark2: map.dark2 = color; break;
			case Light1: map.light1 = color; break;
			case Light2: map.light2 = color; break;
			case Hyperlink: map.hyperlink = color; break;
			case HyperlinkFollowed: map.hyperlinkFollowed = color; break;
			default: break;
			}
		}

		/**
		 * Returns the builder's own map rather than a copy, so a putColor call after build changes
		 * the map already handed out.
		 */
		public ThemeColorMap build() {
			return map;
		}
	}
};
