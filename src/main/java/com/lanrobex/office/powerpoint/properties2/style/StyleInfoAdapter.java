/*
 * Implements ShapeStyleInfo over a StyleContainer's nullable fields, replacing each null with a
 * default.
 */
package com.lanrobex.office.powerpoint.properties2.style;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.StyleContainer;

/**
 * Reads a chart part's text style; what it leaves unset is 10 points, plain, black, in the default
 * typeface.
 */
public final class StyleInfoAdapter implements ShapeStyleInfo {
	private final StyleContainer style;

	public StyleInfoAdapter(StyleContainer style) {
		this.style = style;
	}

	@Override
	public int getAlphaValue() {
		// Color.alpha gives 0 to 255, scaled to 0 to 100000 with integer division: 255 gives
		// 100000, and 128 gives 50196.
		return Color.alpha(getFill()) * 100000 / 255;
	}

	@Override
	public int getFill() {
		// Only RGB colours resolve without a context; scheme and other colours become black.
		return style.color instanceof ColorValue.RgbColor ? style.color.resolve(null) : Color.BLACK;
	}

	@Override
	public String getLineFill() {
		return style.latinTypeface;
	}

	@Override
	public String getTitleFill() {
		return style.eastAsianTypeface;
	}

	@Override
	public boolean getShadowFlag() {
		return style.bold != null && style.bold;
	}

	@Override
	public int getFillFor(LayoutContext context) {
		return style.color != null ? style.color.resolve(context) : Color.BLACK;
	}

	@Override
	public int getWidthValue() {
		// Hundredths of a point times 127 gives EMU, as 1 pt is 12700 EMU; the default 1000 is 10
		// pt, or 127000 EMU.
		return (style.size != null ? style.size : 1000) * 127;
	}

	@Override
	public boolean getLineFlag() {
		return style.italic != null && style.italic;
	}

	@Override
	public boolean getFlagFor(LayoutContext context) {
		return style.underline != null && style.underline;
	}
}
