package com.lanrobex.office.word.drawing2.layout;

import com.lanrobex.office.word.render.IntRange;
import com.lanrobex.office.word.render.TextStyle;

/**
 * A piece of one line of a paragraph: positions [start, end) of one run, drawn from x with the
 * given character advances.
 */
public final class LinePiece extends IntRange {
	/** The paragraph the piece belongs to. */
	public final ParagraphLayout span;
	/** The run the piece is drawn with. */
	public final TextStyle style;
	final ParagraphLayout.Line line;
	int start;
	int end;
	float x;
	float[] advances;
	/** Ascent and descent of the piece's font, or the height of an object. */
	float ascent;
	float descent;

	LinePiece(ParagraphLayout span, ParagraphLayout.Line line, TextStyle style, int start, float x) {
		this.span = span;
		this.line = line;
		this.style = style;
		this.start = start;
		this.end = start;
		this.x = x;
		this.advances = new float[0];
	}

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public int getEnd() {
		return end;
	}

	/** Pieces move only with their paragraph, which relays them out. */
	@Override
	public void setStart(int start) {
		throw new UnsupportedOperationException();
	}

	float width() {
		float w = 0;
		for (float a : advances) {
			w += a;
		}
		return w;
	}

	/** The x of document position p inside the piece. */
	float xOf(int p) {
		float w = x;
		for (int i = start; i < p && i < end; i++) {
			w += advances[i - start];
		}
		return w;
	}

	/** The position whose left edge is nearest to px. */
	int positionAt(float px) {
		float w = x;
		for (int i = start; i < end; i++) {
			float a = advances[i - start];
			if (px < w + a / 2) {
				return i;
			}
			w += a;
		}
		return end;
	}

	void append(int count, float[] widths, int from) {
		float[] merged = new float[advances.length + count];
		System.arraycopy(advances, 0, merged, 0, advances.length);
		System.arraycopy(widths, from, merged, advances.length, count);
		advances = merged;
		end += count;
	}
}
