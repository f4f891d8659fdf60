package com.lanrobex.office.powerpoint.properties2;

import com.lanrobex.office.powerpoint.properties2.style.ShapeStyleInfo;
import com.lanrobex.office.powerpoint.properties2.style.StyleInfoAdapter;

/**
 * The text style of a chart part, as its text properties give it: size (hundredths of a point),
 * bold, italic, underline, colour and the latin and east asian typefaces. What it leaves null
 * DEFAULT_INFO gives.
 */
public final class StyleContainer {
	public static final ShapeStyleInfo DEFAULT_INFO = new StyleInfoAdapter(new StyleContainer());

	public Integer size;
	public Boolean bold, italic, underline;
	public ColorValue color;
	public String latinTypeface, eastAsianTypeface;
}
