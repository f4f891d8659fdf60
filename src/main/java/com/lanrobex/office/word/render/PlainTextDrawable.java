/*
 * A single shared painter that draws one run of text. The caller sets its public fields before
 * each draw, and values left from the previous call stay in place, so it cannot serve two draws at
 * once. draw first chooses the characters, either a slice of text selected by highlight or the
 * style's separator string. It then draws them once, or twice with a coloured offset copy
 * underneath, depending on the style flags.
 */
package com.lanrobex.office.word.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.word.drawing.DisplaySettings;
import com.lanrobex.office.word.drawing2.Painter;
import com.lanrobex.office.word.drawing2.layout.LinePiece;
import com.lanrobex.office.word.input.WordViewCallback.RevisionViewMode;

public final class PlainTextDrawable extends Painter {
	private static final PlainTextDrawable INSTANCE = new PlainTextDrawable();

	public static PlainTextDrawable getInstance() {
		return INSTANCE;
	}

	private PlainTextDrawable() {
	}

	public TextStyle layout;
	public CharSequence text;
	public Rect bounds;
	/**
	 * Document offset of text's first character; subtracting it turns highlight offsets into
	 * indexes into text.
	 */
	public int textOffset;
	public int baseline;
	public Paint paint;
	public LinePiece highlight;

	@Override
	public final void draw(Canvas canvas) {

		int start;
		int end;
		CharSequence separator;
		// Ordinary runs draw part of text, while runs with a horizontal border or a dashed or
		// dotted style draw the whole separator string.
		if (!this.layout.hasHorizontalBorder() && !this.layout.isDashedOrDotted()) {
			if (this.layout.isRevised() && DisplaySettings.getInstance().reviewState == RevisionViewMode.FinalStat) {
				// nothing is drawn for revised text in the final view
				start = 0;
				end = 0;
				separator = null;
			} else {
				int begin = this.highlight.getStart();
				int endPosition = this.highlight.getEnd();
				// For example, with textOffset 100 and highlight 105..110, this reads text index
				// 9. If that is a line break, the end drops to 109 and indexes 5..9 are drawn.
				char lastChar = this.text.charAt(endPosition - 1 - this.textOffset);
				if (lastChar == '\n' || lastChar == '\ue002') {
					endPosition = endPosition - 1;
				}
				separator = this.text;
				start = begin - this.textOffset;
				end = endPosition - this.textOffset;
			}
		} else {

			separator = this.layout.getSeparator();
			start =  0;
			end = separator.length();
		}
		if (end - start > 0) {
			CharSequence t = null;
			if (this.layout.isShadow() || this.layout.isEmbossed()) {
				// The upper-cased copy replaces the source, so start and end are reset to cover
				// all of it.
				t = separator.subSequence(start, end).toString().toUpperCase();
				start = 0;
				end = t.length();
			}

			if (this.layout.isSubScript()) {
				this.paint.setStyle(Paint.Style.FILL);
				int color = this.paint.getColor();
				// The light grey copy is drawn first, 2 pixels right and down, so the text in its
				// own colour lands on top; the saved colour is restored between the two draws.
				this.paint.setColor(Color.LTGRAY);
				canvas.drawText(t == null ? separator : t, start, end, bounds.left + 2, baseline + 2, paint);
				this.paint.setColor(color);
				canvas.drawText(t == null ? separator : t, start, end, bounds.left, baseline, paint);
			} else if (this.layout.isStrikethrough()) {
				this.paint.setStyle(Paint.Style.FILL);
				int color = this.paint.getColor();

				this.paint.setColor(Color.BLACK);
				// Black copy 1 pixel up and left, drawn beneath the text.
				canvas.drawText(t == null ? separator : t, start, end, bounds.left - 1, baseline - 1, paint);
				this.paint.setColor(color);
				canvas.drawText(t == null ? separator : t, start, end, bounds.left, baseline, paint);
			} else if (this.layout.isHighlighted()) {
				this.paint.setStyle(Paint.Style.FILL);
				int color = this.paint.getColor();
				this.paint.setColor(Color.BLACK);
				// Black copy 1 pixel down and right, drawn beneath the text.
				canvas.drawText(t == null ? separator : t, start, end, bounds.left + 1, baseline + 1, paint);
				this.paint.setColor(color);
				canvas.drawText(t == null ? separator : t, start, end, bounds.left, baseline, paint);
			} else if (this.layout.isHiddenText()) {
				// Draws outlined glyphs; every branch sets the paint style itself, so the STROKE
				// left here does not carry into the next draw's fill.
				this.paint.setStyle(Paint.Style.STROKE);
				this.paint.setStrokeWidth(1.0f);
				canvas.drawText(t == null ? separator : t, start, end, bounds.left, baseline, paint);
			} else {
				this.paint.setStyle(Paint.Style.FILL);
				canvas.drawText(t == null ? separator : t, start, end, bounds.left, baseline, paint);
			}
		}
	}

	@Override
	public final String toString() {
		// Always reports layer level 0.
		return String.format("PlainTextDrawable layerLevel:%d", 0);
	}

}
