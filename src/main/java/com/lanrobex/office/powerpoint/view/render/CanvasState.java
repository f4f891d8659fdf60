package com.lanrobex.office.powerpoint.view.render;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.lanrobex.office.powerpoint.properties2.text.UnderlineStyleHolder.UnderlineStyle;

/**
 * The style text is drawn in: a paint with the run's font, size and colour, and its bold, italic
 * and underline.
 */
public final class CanvasState {
	public boolean bold;
	public boolean italic;
	public UnderlineStyle underline = UnderlineStyle.NONE;
	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	/** Sets the font (null for the default), size in pixels and colour. */
	public final void setFont(Typeface family, float size, int color) {
		int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		paint.setTypeface(Typeface.create(family != null ? family : Typeface.DEFAULT, style));
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setUnderlineText(underline != UnderlineStyle.NONE);
	}

	public final TextPaint getTextPaint() {
		return paint;
	}

	public final float measureText(String text) {
		return paint.measureText(text);
	}

	public final float getLineHeight() {
		return paint.getFontSpacing();
	}

	/** The ascent as a positive distance above the baseline. */
	public final float getAscent() {
		return -paint.ascent();
	}
}
