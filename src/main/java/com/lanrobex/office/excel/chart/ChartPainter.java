package com.lanrobex.office.excel.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Wraps one Canvas with a shape Paint and an anti-aliased TextPaint; the colour, size and typeface
 * setters change state that every later draw call uses.
 */
public final class ChartPainter {
	public Paint paint;
	public TextPaint textPaint;
	public Canvas canvas;

	public ChartPainter(final Canvas repainter) {
		canvas = repainter;
		paint = new Paint();
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Each edge lies one pixel outside bounds, so the frame does not cover a fill drawn inside the
	 * same Rect.
	 */
	public final void drawFrame(final Rect bounds, final int color) {
		paint.setColor(color);
		canvas.drawLine(bounds.left - 1, bounds.top - 1, bounds.right + 1,
				bounds.top - 1, paint);
		canvas.drawLine(bounds.left - 1, bounds.top - 1, bounds.left - 1,
				bounds.bottom + 1, paint);
		canvas.drawLine(bounds.left - 1, bounds.bottom + 1, bounds.right + 1,
				bounds.bottom + 1, paint);
		canvas.drawLine(bounds.right + 1, bounds.top - 1, bounds.right + 1,
				bounds.bottom + 1, paint);
	}

	/**
	 * Null or empty text draws nothing.
	 */
	public final void drawText(final String text, final float xPos,
			final float yPos) {
		if (text != null && text.length() > 0) {
			canvas.drawText(text, xPos, yPos, textPaint);
		}
	}

	public final void drawRotatedText(final String text, final float xPos,
			final float yPos) {
		if (text != null && text.length() > 0) {
			float xpos = xPos;
			float ypos = yPos;
			// Lowers the anchor by half the font spacing, so the given point falls near the middle
			// of the text line.
			ypos += textPaint.getFontSpacing() / 2;
			canvas.save();
			// Rotation is about the canvas origin, not the text point; save and restore keep it
			// out of later draws.
			canvas.rotate(-45);
			// map the point into the rotated coordinate system (cos 45 = sin 45)
			canvas.drawText(text, (xpos - ypos) * 0.707106781f,
					(ypos + xpos) * 0.707106781f, textPaint);
			canvas.restore();
		}
	}

	/**
	 * Widths are measured on "..." + text, so the ellipsis width is counted before the cut. If the
	 * whole string fits, the text is drawn unchanged. Example: if the running width reaches
	 * nominalWidth at k = 10, nl = 9 - 4 = 5, and the first 5 characters plus "..." are drawn.
	 * When k is 4 or less, nothing is drawn.
	 */
	public final void drawEllipsizedText(final String text, final float xPos,
			final float yPos, final float nominalWidth) {
		if (text != null && text.length() > 0) {
			String src = "..." + text;
			final int len = src.length();
			final float[] widths = new float[len];
			textPaint.getTextWidths(src, widths);
			int k;
			float ellipsize = 0;
			for (k = 0; k < len; k++) {
				ellipsize += widths[k];
				if (ellipsize >= nominalWidth) {
					break;
				}
			}

			if (k < len) {
				int nl = k;
				nl--;
				if (nl >= 4) {
					nl -= 4;
					src = text.substring(0, nl);
					src += "...";
				} else {
					return;
				}
				canvas.drawText(src, xPos, yPos, textPaint);
			} else {
				canvas.drawText(text, xPos, yPos, textPaint);
			}
		}
	}

	/**
	 * Breaks text at blanks, tabs and newlines to fit bounds.width(). Each line is centred
	 * horizontally, drawn over a padded rectangle in the current paint colour, and placed one font
	 * spacing below the previous line.
	 */
	public final void drawWrappedText(final String text, final Rect bounds,
			final int justify) {
		if (text == null) {
			return;
		}
		final int len = text.length();
		if (len <= 0) {
			return;
		}
		final float[] widths = new float[len];
		textPaint.getTextWidths(text, widths);
		final float width = bounds.width();
		// xchar holds the baseline y. Starting at top minus ascent puts the first line's ascent at
		// bounds.top.
		float xchar = bounds.top;
		final float ychar = textPaint.getFontSpacing();
		xchar += -textPaint.getFontMetrics().ascent;
		Rect rect = new Rect();
		float buf = 0;
		int marker = 0;
		int start = 0;
		float s = 0;
		int k = 0;
		while (k < len) {
			// find the end of the current line: a line break or the last
			// blank that still fits into the width
			while (true) {
				if (k >= len) {
					marker = len;
					break;
				}
				final char ch = text.charAt(k);
				if (ch == ' ' || ch == '\t') {
					buf = s;
					marker = k;
				}
				if (ch == '\n') {
					marker = k;
					break;
				}
				s += widths[k];
				// On overflow, s falls back to the width up to the last blank, which is the width
				// used for centring.
				if (!(s <= width)) {
					s = buf;
					break;
				}
				++k;
			}
			// When no break is found before the first character, the whole text is drawn unwrapped
			// at the top-left corner and wrapping stops; on a later line, the rest of the text is
			// drawn unwrapped on that line.
			if (marker <= 0 || marker < start) {
				canvas.drawText(text.substring(start), bounds.left,
						start > 0 ? xchar : bounds.top, textPaint);
				return;
			}
			float xpos = bounds.left + (width - s) / 2;
			String substr = text.substring(start, marker);
			textPaint.getTextBounds(text, start, marker, rect);
			// Pads the glyph bounds by a quarter of their height on each side; a height of 20
			// gives 5 px.
			float xt = rect.height() / 4;
			rect.left += xpos - xt;
			rect.top += xchar - xt;
			rect.right += xpos + xt;
			rect.bottom = (int) (xt + xchar + rect.bottom);
			canvas.drawRect(rect, paint);

			canvas.drawText(substr, xpos, xchar, textPaint);
			xchar += ychar;
			if (marker >= len) {
				return;
			}
			// Skips the blank or newline that ended the line.
			k = start = marker + 1;
			buf = s;
			s = 0;
		}
	}

	/**
	 * Forces FILL only for this path and then restores the previous style, so later strokes keep
	 * theirs.
	 */
	public final void fillPath(final Path path, final int color) {
		paint.setColor(color);
		final Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		paint.setStyle(style);
	}

	public final void fillRect(final Rect rect, final int color) {
		paint.setColor(color);
		canvas.drawRect(rect, paint);
	}

	public final float getAscent() {
		return textPaint.getFontMetrics().ascent;
	}

	public final float getDescent() {
		return textPaint.getFontMetrics().descent;
	}

	/**
	 * Returns the ink-bounds width, not the advance width. Empty text gives 0; null text is not
	 * accepted.
	 */
	public final float measureText(final String text) {
		float width = 0;
		final int len = text.length();
		final Rect bounds = new Rect();
		if (len > 0) {
			textPaint.getTextBounds(text, 0, len, bounds);
			width = bounds.width();
		}

		return width;
	}

	public final void drawLine(final float xbegin, final float ybegin,
			final float xend, final float yend) {
		canvas.drawLine(xbegin, ybegin, xend, yend, paint);
	}

	public final void setPaintColor(final int color) {
		paint.setColor(color);
	}

	public final void setVerdanaRegular() {
		final Typeface typeface = Typeface.create("Verdana", Typeface.NORMAL);
		textPaint.setTypeface(typeface);
	}

	public final void setVerdanaBold() {
		final Typeface typeface = Typeface.create("Verdana", Typeface.BOLD);
		textPaint.setTypeface(typeface);
	}

	public final void setTextColor(final int color) {
		textPaint.setColor(color);
	}

	public final void setTextSize(final float size) {
		textPaint.setTextSize(size);
	}
}
