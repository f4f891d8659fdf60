package com.lanrobex.office.excel.view;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Sets up Paint objects for each drawing role. The apply methods return nothing, so their whole
 * effect is on the Paint passed in.
 */
public abstract interface PaintStyler {
	
	/**
	 * The draw methods also get the target rectangle to fill.
	 */
	public abstract void drawGridBackground(Paint page, Rect area);

	public abstract void drawHeaderBackground(Paint headers, Rect area);
	
	public abstract void applyGridPaint(Paint cell);

	public abstract void applyHeaderPaint(Paint cell);

	public abstract void applyBorderPaint(Paint border);

	public abstract void applyFillPaint(Paint fill);

	public abstract void applyTextPaint(Paint text);

	public abstract void applySelectionPaint(Paint selection);

	public abstract void applyHighlightPaint(Paint highlight);

	public abstract void applyShadowPaint(Paint shadow);

	public abstract void applyFramePaint(Paint shadowPaint);

	public abstract void applyBoldPaint(Paint paint);

	public abstract void applyItalicPaint(Paint paint);

	public abstract void applyUnderlinePaint(Paint paint);

	public abstract void applyBackground(Paint paint);

	public abstract void applyGridLine(Paint paint);

	public abstract void applyFreezeLine(Paint paint);

	public abstract void applyHeaderBorder(Paint paint);

	public abstract void applyHeaderHighlight(Paint paint);

	public abstract void applyHeaderText(Paint paint);

	public abstract void applySelectionOutline(Paint paint);

	public abstract void applySelectionBorder(Paint paint);

	public abstract void applyClipboardOutline(Paint paint);

	public abstract void applyClipboardBorder(Paint paint);
}
