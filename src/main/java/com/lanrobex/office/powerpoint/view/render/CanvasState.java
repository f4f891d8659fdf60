package com.lanrobex.office.powerpoint.view.render;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.lanrobex.office.powerpoint.properties2.text.UnderlineStyleHolder.UnderlineStyle;

/**
 * The style text is drawn in: a paint with the run's font, size and colour, and its bold, italic
 * and underline. A chart part's text style is set through the setters and flags below instead
 * (bold, italic and underline as shadowFlag, lineFlag and fillFlag); the paint takes it when it
 * is next used, until setFont is called again.
 */
public final class CanvasState {
	public boolean bold;
	public boolean italic;
	public UnderlineStyle underline = UnderlineStyle.NONE;
	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	public boolean shadowFlag, lineFlag, fillFlag;
	private boolean chartStyle;
	private float alpha = 1, width;
	private int fill;
	private String latinTypeface, eastAsianTypeface;

	public final void setAlpha(float alpha) {
		this.alpha = alpha;
		chartStyle = true;
	}

	public final void setFill(int color) {
		fill = color;
	}

	public final void setLineFill(String latinTypeface) {
		this.latinTypeface = latinTypeface;
	}

	public final void setTitleFill(String eastAsianTypeface) {
		this.eastAsianTypeface = eastAsianTypeface;
	}

	/** The text size in pixels. */
	public final void setWidth(float size) {
		width = size;
	}

	private TextPaint paint() {
		if (chartStyle) {
			String family = latinTypeface != null ? latinTypeface : eastAsianTypeface;
			int style = (shadowFlag ? Typeface.BOLD : 0) | (lineFlag ? Typeface.ITALIC : 0);
			paint.setTypeface(family != null ? Typeface.create(family, style) : Typeface.defaultFromStyle(style));
			paint.setTextSize(width);
			paint.setColor(fill);
			paint.setAlpha(Math.round(alpha * 255));
			paint.setUnderlineText(fillFlag);
		}
		return paint;
	}

	/** Sets the font (null for the default), size in pixels and colour. */
	public final void setFont(Typeface family, float size, int color) {
		chartStyle = false;
		int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		paint.setTypeface(Typeface.create(family != null ? family : Typeface.DEFAULT, style));
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setUnderlineText(underline != UnderlineStyle.NONE);
	}

	public final TextPaint getTextPaint() {
		return paint();
	}

	public final float measureText(String text) {
		return paint().measureText(text);
	}

	public final float getLineHeight() {
		return paint().getFontSpacing();
	}

	/** The ascent as a positive distance above the baseline. */
	public final float getAscent() {
		return -paint().ascent();
	}
}
