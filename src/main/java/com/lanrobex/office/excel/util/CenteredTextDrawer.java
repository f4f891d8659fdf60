/*
 * Draws a string centred in a Rect, measuring its width with the paint and its height from the
 * font's ascent and descent.
 */
package com.lanrobex.office.excel.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class CenteredTextDrawer {
	private static Paint.FontMetricsInt s_fm = new Paint.FontMetricsInt();

	/**
	 * Centers the specified text at the specified rect (integer coordinates).
	 */
	public static void drawCentered(Canvas c, Paint paint, String text,
			Rect rect) {
		int cx = (int) (0.5 + paint.measureText(text));
		paint.getFontMetricsInt(s_fm);
		int fh = s_fm.descent - s_fm.ascent;
		// For a rect 100 wide and text 40 wide, x = (100 - 40 + 2) / 2 = 31; text wider than the
		// rect is pinned to its left edge.
		int x = (rect.width() - cx + 2) / 2;
		x = x < 0 ? 0 : x;
		int y = (rect.height() - fh + 2) / 2;
		y = y < 0 ? 0 : y;
		// Adding -ascent moves from the top of the text box down to the baseline drawText expects.
		y += -s_fm.ascent;
		c.drawText(text, x + rect.left, y + rect.top, paint);
	}
}
