/*
 * Sets up the Paint objects the sheet view draws with. Most methods reset the given Paint and then
 * set a fixed colour, a fill or stroke style and a width, so one Paint can be reused for different
 * parts. Text size comes from converter. The bold and italic methods only change the typeface on
 * top of what is already set.
 */
package com.lanrobex.office.excel.view;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.lanrobex.office.excel.util.DensityConverter;

/**
 * The sheet's colours: white cells with light grid lines, blue-grey headings (orange where the
 * selection is), a dark blue selection frame and a dashed green frame round the copied range.
 */
public final class DefaultPaintStyles implements PaintStyler {
	/**
	 * Colours are ARGB values with full alpha (ff).
	 */
	private static final int GRID = 0xffd0d7e5;
	private static final int HEADER = 0xffe4ecf7;
	private static final int HEADER_LINE = 0xff9eb6ce;
	private static final int HIGHLIGHT = 0xffffd58d;
	private static final int SELECTION = 0xff1e3f7a;
	private static final int CLIPBOARD = 0xff2e8b57;
	/** Gives the text its size at the current zoom. */
	private final DensityConverter converter;

	public DefaultPaintStyles(DensityConverter converter) {
		this.converter = converter;
	}

	/**
	 * reset clears every earlier setting, such as a dash effect, underline or typeface, before the
	 * colour and style are set.
	 */
	private static void fill(Paint p, int color) {
		p.reset();
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
	}

	private static void line(Paint p, int color, float width) {
		p.reset();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(color);
		p.setStrokeWidth(width);
	}

	@Override
	public void drawGridBackground(Paint page, Rect area) {
		fill(page, HIGHLIGHT);
	}

	@Override
	public void drawHeaderBackground(Paint headers, Rect area) {
		fill(headers, HEADER);
	}

	@Override
	public void applyGridPaint(Paint cell) {
		fill(cell, 0xffffffff);
	}

	@Override
	public void applyHeaderPaint(Paint cell) {
		fill(cell, HEADER);
	}

	@Override
	public void applyBorderPaint(Paint border) {
		line(border, 0xff000000, 1);
	}

	@Override
	public void applyFillPaint(Paint fill) {
		fill(fill, 0xffffffff);
	}

	@Override
	public void applyTextPaint(Paint text) {
		// The fill resets the paint, so applyBoldPaint or applyItalicPaint has to come after this
		// call to keep its typeface.
		fill(text, 0xff000000);
		text.setAntiAlias(true);
		// 10 points, converted to pixels.
		text.setTextSize(converter.pointsToPixels(10));
	}

	@Override
	public void applySelectionPaint(Paint selection) {
		fill(selection, 0xffc5d3ea);
	}

	@Override
	public void applyHighlightPaint(Paint highlight) {
		// SELECTION's RGB with alpha 0x40, about a quarter opaque, so cells stay visible under it.
		fill(highlight, 0x401e3f7a);
	}

	@Override
	public void applyShadowPaint(Paint shadow) {
		fill(shadow, 0x40000000);
	}

	@Override
	public void applyFramePaint(Paint shadowPaint) {
		line(shadowPaint, 0xff808080, 1);
	}

	/**
	 * No reset here: the typeface is added to whatever the Paint already holds.
	 */
	@Override
	public void applyBoldPaint(Paint paint) {
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	@Override
	public void applyItalicPaint(Paint paint) {
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
	}

	@Override
	public void applyUnderlinePaint(Paint paint) {
		fill(paint, HIGHLIGHT);
		paint.setUnderlineText(true);
	}

	@Override
	public void applyBackground(Paint paint) {
		fill(paint, 0xffffffff);
	}

	@Override
	public void applyGridLine(Paint paint) {
		line(paint, GRID, 1);
	}

	@Override
	public void applyFreezeLine(Paint paint) {
		line(paint, 0xff404040, 2);
	}

	@Override
	public void applyHeaderBorder(Paint paint) {
		line(paint, HEADER_LINE, 1);
	}

	@Override
	public void applyHeaderHighlight(Paint paint) {
		// Orange at alpha 0x60, laid over the header colour.
		fill(paint, 0x60ff9900);
	}

	@Override
	public void applyHeaderText(Paint paint) {
		// Same settings as cell text, then centred, so the x given to drawText is the middle of
		// the heading.
		applyTextPaint(paint);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void applySelectionOutline(Paint paint) {
		// White and wider (3) than the selection border (2).
		line(paint, 0xffffffff, 3);
	}

	@Override
	public void applySelectionBorder(Paint paint) {
		line(paint, SELECTION, 2);
	}

	@Override
	public void applyClipboardOutline(Paint paint) {
		line(paint, 0xffffffff, 3);
	}

	@Override
	public void applyClipboardBorder(Paint paint) {
		line(paint, CLIPBOARD, 2);
		// Dashes of 6 pixels with gaps of 4, starting at phase 0.
		paint.setPathEffect(new DashPathEffect(new float[] { 6, 4 }, 0));
	}
}
