package com.lanrobex.office.wio.vml;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The properties of a VML style attribute ("position:absolute;margin-left:10pt;width:100pt..."),
 * each value trimmed; a property not given is null.
 */
public final class VmlStyle {
	private final Map<String, String> values = new HashMap<String, String>();

	public VmlStyle(String style) {
		if (style != null) {
			for (String declaration : style.split(";")) {
				int colon = declaration.indexOf(':');
				if (colon > 0) {
					values.put(declaration.substring(0, colon).trim().toLowerCase(Locale.US),
							declaration.substring(colon + 1).trim());
				}
			}
		}
	}

	public String getRotation() {
		return values.get("rotation");
	}

	public String getFlip() {
		return values.get("flip");
	}

	public String getLeft() {
		return values.get("left");
	}

	public String getTop() {
		return values.get("top");
	}

	public String getWidth() {
		return values.get("width");
	}

	public String getHeight() {
		return values.get("height");
	}

	/** The horizontal offset of a floating shape. */
	public String getMarginLeft() {
		return values.get("margin-left");
	}

	/** The vertical offset of a floating shape. */
	public String getMarginTop() {
		return values.get("margin-top");
	}

	/** Like getMarginLeft. */
	public String getDistanceLeft() {
		return getMarginLeft();
	}

	/** Like getMarginTop. */
	public String getDistanceRight() {
		return getMarginTop();
	}

	public String getZIndex() {
		return values.get("z-index");
	}

	/** Like getZIndex: a negative one puts the shape below the text. */
	public String getWrapPosition() {
		return getZIndex();
	}

	public String getWrapDistanceLeft() {
		return values.get("mso-wrap-distance-left");
	}

	public String getWrapDistanceRight() {
		return values.get("mso-wrap-distance-right");
	}

	public String getWrapDistanceTop() {
		return values.get("mso-wrap-distance-top");
	}

	public String getWrapDistanceBottom() {
		return values.get("mso-wrap-distance-bottom");
	}

	public String getPositionHorizontal() {
		return values.get("mso-position-horizontal");
	}

	public String getPositionHorizontalRelative() {
		return values.get("mso-position-horizontal-relative");
	}

	public String getPositionVertical() {
		return values.get("mso-position-vertical");
	}

	public String getPositionVerticalRelative() {
		return values.get("mso-position-vertical-relative");
	}
}
