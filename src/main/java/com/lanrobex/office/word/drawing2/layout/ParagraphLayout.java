package com.lanrobex.office.word.drawing2.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.drawing2.LayoutItem;
import com.lanrobex.office.word.drawing2.PaintStyle;
import com.lanrobex.office.word.drawing2.ShapeDrawable;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.input.TextRange;
import com.lanrobex.office.word.render.IntRange;
import com.lanrobex.office.word.render.Paragraph;
import com.lanrobex.office.word.render.PlainTextDrawable;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * A laid-out paragraph: its lines of pieces, broken to the container's width, with the
 * paragraph's indents, spacing, alignment and list label.
 */
public final class ParagraphLayout extends LayoutItem {

	/** One line of the paragraph. */
	static final class Line {
		final List<LinePiece> pieces = new ArrayList<LinePiece>();
		int start;
		int end;
		int top;
		int height;
		int baseline;
		float x;
	}

	public final Paragraph paragraph;
	/** The paragraph's vertical extent [top, bottom) in its container. */
	public final TextRange geometry = new TextRange(0, 0);
	final List<Line> lines = new ArrayList<Line>();
	/** The list label drawn before the first line, or null. */
	public String label;
	private float labelX;
	private int width;
	private CharSequence text = "";

	public ParagraphLayout(Paragraph paragraph) {
		this.paragraph = paragraph;
	}

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public void setExtent(int width) {
		this.width = width;
	}

	@Override
	public int getWidth() {
		return value;
	}

	public int getHeight() {
		return geometry.end - geometry.start;
	}

	@Override
	public void layout(WordDocument doc, ImageLoader loader) {
		start = paragraph.getStart();
		length = paragraph.getEnd() - start;
		int end = start + length;
		text = doc.getText(start, end);
		lines.clear();
		PaintStyle paint = new PaintStyle();
		int left = paragraph.getLeftPx();
		int right = Math.max(left + 1, width - paragraph.getRightPx());
		float firstX = left + paragraph.getFirstLinePx();
		if (label != null) {
			TextStyle mark = doc.getStyleAt(Math.max(start, end - 1));
			mark.applyStyle(doc, paint);
			labelX = firstX;
			firstX = Math.max(left, firstX + paint.measureText(label) + paint.getTextSize() / 2);
		}
		int y = paragraph.getLeftIndentPx();
		Line line = newLine(start, y, firstX);
		int tab = Math.max(1, UnitConverter.indentToPixels(720));
		int pos = start;
		while (pos < end) {
			TextStyle run = doc.getStyleAt(pos);
			int runEnd = Math.min(end, Math.max(run.getEnd(), pos + 1));
			if (run.isIgnoringWhitespace()) {
				com.lanrobex.office.word.render.LayoutItem shape = doc.getLayoutAt(run.getSequence());
				float w = shape == null ? 0 : shape.getWidthEmu();
				float h = shape == null ? 0 : shape.getHeightEmu();
				if (line.x + w > right && !line.pieces.isEmpty()) {
					line = wrap(line, pos, right);
				}
				LinePiece piece = new LinePiece(this, line, run, pos, line.x);
				piece.append(1, new float[] { w }, 0);
				piece.ascent = h;
				add(line, piece);
				pos++;
				continue;
			}
			run.applyStyle(doc, paint);
			Paint.FontMetrics metrics = paint.getFontMetrics();
			int i = pos;
			while (i < runEnd) {
				char c = text.charAt(i - start);
				if (isBreak(c)) {
					piece(line, run, i, 1, new float[1], metrics, true);
					i++;
					if (c == '\u000B' || c == '\f') {
						line = wrap(line, i, right);
					}
					continue;
				}
				if (c == '\t') {
					float next = ((int) (line.x - left) / tab + 1) * tab + left;
					piece(line, run, i, 1, new float[] { Math.max(1, Math.min(next, right) - line.x) }, metrics, true);
					i++;
					continue;
				}
				int j = i;
				while (j < runEnd) {
					char d = text.charAt(j - start);
					if (isBreak(d) || d == '\t') {
						break;
					}
					j++;
					if (d == ' ') {
						break;
					}
				}
				float[] widths = new float[j - i];
				paint.getTextWidths(text, i - start, j - start, widths);
				float word = 0;
				for (int k = 0; k < widths.length; k++) {
					if (k < widths.length - 1 || text.charAt(j - 1 - start) != ' ') {
						word += widths[k];
					}
				}
				if (line.x + word > right && !line.pieces.isEmpty()) {
					line = wrap(line, i, right);
				}
				if (line.x + word > right) {
					// a word longer than the line is broken where the line is full
					int fit = 0;
					float w = line.x;
					while (fit < widths.length - 1 && w + widths[fit] <= right) {
						w += widths[fit++];
					}
					fit = Math.max(1, fit);
					piece(line, run, i, fit, widths, metrics, false);
					i += fit;
					if (i < runEnd) {
						line = wrap(line, i, right);
					}
					continue;
				}
				piece(line, run, i, j - i, widths, metrics, false);
				i = j;
			}
			pos = runEnd;
		}
		finish(line, right);
		int bottom = line.top + line.height + paragraph.getRightIndentPx();
		geometry.setRange(0, bottom);
		int w = 0;
		for (Line l : lines) {
			for (LinePiece p : l.pieces) {
				w = Math.max(w, (int) Math.ceil(p.x + p.width()));
			}
		}
		value = w + paragraph.getRightPx();
	}

	private boolean isControl(LinePiece piece) {
		char c = text.charAt(piece.start - start);
		return piece.end - piece.start == 1 && (isBreak(c) || c == '\t');
	}

	private static boolean isBreak(char c) {
		return c == '\n' || c == '\r' || c == '\u000B' || c == '\f' || c == '\u0007';
	}

	private Line newLine(int start, int top, float x) {
		Line line = new Line();
		line.start = start;
		line.end = start;
		line.top = top;
		line.x = x;
		lines.add(line);
		return line;
	}

	/** Adds count positions from at; a control character (alone) gets a piece of its own that draws nothing. */
	private void piece(Line line, TextStyle run, int at, int count, float[] widths, Paint.FontMetrics metrics,
			boolean alone) {
		LinePiece last = line.pieces.isEmpty() ? null : line.pieces.get(line.pieces.size() - 1);
		LinePiece piece;
		if (!alone && last != null && last.style == run && last.end == at && !isControl(last)) {
			piece = last;
		} else {
			piece = new LinePiece(this, line, run, at, line.x);
			piece.ascent = -metrics.ascent;
			piece.descent = metrics.descent;
			line.pieces.add(piece);
		}
		piece.append(count, widths, 0);
		for (int k = 0; k < count; k++) {
			line.x += widths[k];
		}
		line.end = piece.end;
	}

	private void add(Line line, LinePiece piece) {
		line.pieces.add(piece);
		line.x += piece.width();
		line.end = piece.end;
	}

	private Line wrap(Line line, int next, int right) {
		finish(line, right);
		return newLine(next, line.top + line.height, paragraph.getLeftPx());
	}

	/** Sets the line's height and baseline, and moves its pieces for the paragraph's alignment. */
	private void finish(Line line, int right) {
		float ascent = 0, descent = 0;
		float contentRight = 0;
		for (LinePiece piece : line.pieces) {
			ascent = Math.max(ascent, piece.ascent);
			descent = Math.max(descent, piece.descent);
			int visible = piece.end;
			while (visible > piece.start && Character.isWhitespace(text.charAt(visible - 1 - start))) {
				visible--;
			}
			if (visible > piece.start) {
				contentRight = piece.xOf(visible);
			}
		}
		if (line.pieces.isEmpty()) {
			ascent = 12;
			descent = 4;
		}
		int natural = (int) Math.ceil(ascent + descent);
		int height = natural;
		if (paragraph.getLineSpacingRule() == Paragraph.LineSpacingRule.MULTIPLIER) {
			height = Math.round(natural * paragraph.getLineSpacingMultiplier());
		} else if (paragraph.getLineSpacingRule() == Paragraph.LineSpacingRule.FIXED) {
			height = Math.max(1, paragraph.getLineSpacingFixed());
		}
		line.height = Math.max(1, height);
		line.baseline = line.top + (int) Math.ceil(ascent) + Math.max(0, height - natural) / 2;
		float shift = 0;
		if (paragraph.getAlignment() == Paragraph.Alignment.CENTER) {
			shift = (right - contentRight) / 2;
		} else if (paragraph.getAlignment() == Paragraph.Alignment.RIGHT) {
			shift = right - contentRight;
		}
		if (shift > 0) {
			for (LinePiece piece : line.pieces) {
				piece.x += shift;
			}
		}
	}

	private Line lineAt(int position) {
		Line found = lines.isEmpty() ? null : lines.get(0);
		for (Line line : lines) {
			if (line.start <= position) {
				found = line;
			}
		}
		return found;
	}

	/** The start (forward false) or end of the line holding position. */
	public int lineBoundary(int position, boolean forward) {
		Line line = lineAt(position);
		if (line == null) {
			return position;
		}
		return forward ? Math.max(line.start, line.end - 1) : line.start;
	}

	@Override
	public LinePiece createCursor(int position, WordDocument doc, ImageLoader loader) {
		Line line = lineAt(position);
		if (line == null) {
			return null;
		}
		for (LinePiece piece : line.pieces) {
			if (piece.start <= position && position < piece.end) {
				return piece;
			}
		}
		return line.pieces.isEmpty() ? null : line.pieces.get(line.pieces.size() - 1);
	}

	@Override
	public int findOffset(int x, int y, WordDocument doc, ImageLoader loader) {
		Line found = lines.isEmpty() ? null : lines.get(0);
		for (Line line : lines) {
			if (line.top <= y) {
				found = line;
			}
		}
		if (found == null || found.pieces.isEmpty()) {
			return start;
		}
		for (LinePiece piece : found.pieces) {
			if (x < piece.x + piece.width()) {
				return Math.min(piece.positionAt(x), Math.max(found.start, found.end - 1));
			}
		}
		return Math.max(found.start, found.end - 1);
	}

	@Override
	public void getBounds(int position, Rect rect, WordDocument doc, ImageLoader loader) {
		Line line = lineAt(position);
		if (line == null) {
			rect.set(0, 0, 1, 1);
			return;
		}
		float x = line.pieces.isEmpty() ? paragraph.getLeftPx() : line.pieces.get(0).x;
		for (LinePiece piece : line.pieces) {
			if (position >= piece.start) {
				x = piece.xOf(position);
			}
		}
		rect.set((int) x, line.top, (int) x + 1, line.top + line.height);
	}

	@Override
	public void collectRects(IntRange selection, List<Rect> out, WordDocument doc, ImageLoader loader) {
		for (Line line : lines) {
			int from = Math.max(selection.getStart(), line.start);
			int to = Math.min(selection.getEnd(), line.end);
			if (from >= to || line.pieces.isEmpty()) {
				continue;
			}
			float x1 = Float.MAX_VALUE, x2 = 0;
			for (LinePiece piece : line.pieces) {
				if (piece.end > from && piece.start < to) {
					x1 = Math.min(x1, piece.xOf(Math.max(from, piece.start)));
					x2 = Math.max(x2, piece.xOf(Math.min(to, piece.end)));
				}
			}
			if (x1 <= x2) {
				out.add(new Rect((int) x1, line.top, (int) Math.ceil(x2), line.top + line.height));
			}
		}
	}

	/** Draws the paragraph with its top at 0. */
	public void draw(Canvas canvas, PaintStyle paint, WordDocument doc, ImageLoader loader) {
		PlainTextDrawable drawer = PlainTextDrawable.getInstance();
		if (label != null && !lines.isEmpty()) {
			doc.getStyleAt(Math.max(start, start + length - 1)).applyStyle(doc, paint);
			canvas.drawText(label, labelX, lines.get(0).baseline, paint);
		}
		Paint lines2 = new Paint();
		for (Line line : lines) {
			for (LinePiece piece : line.pieces) {
				TextStyle style = piece.style;
				float right = piece.x + piece.width();
				if (style.isIgnoringWhitespace()) {
					ShapeDrawable shape = doc.getShapeById(style.getSequence());
					// a floating shape is drawn once, by the page range, where its offsets put it
					if (shape != null && doc.getFloatingShapes(piece.start, piece.start + 1).isEmpty()) {
						shape.setPosition((int) piece.x, line.baseline - (int) piece.ascent);
						shape.draw(canvas);
					}
					continue;
				}
				if (isControl(piece)) {
					continue;
				}
				style.applyStyle(doc, paint);
				if (style.getBackgroundColor() != 0) {
					lines2.setColor(style.getBackgroundColor());
					canvas.drawRect(piece.x, line.top, right, line.top + line.height, lines2);
				}
				drawer.layout = style;
				drawer.text = text;
				drawer.textOffset = start;
				drawer.bounds = new Rect((int) piece.x, line.top, (int) right, line.top + line.height);
				drawer.baseline = line.baseline;
				drawer.paint = paint;
				drawer.highlight = piece;
				drawer.draw(canvas);
				lines2.setColor(paint.getColor());
				lines2.setStrokeWidth(Math.max(1, paint.getTextSize() / 16));
				// the run's underline type (106) is kept in indent, as CharacterProperties reads it
				if (style.hasIndent()) {
					float y = line.baseline + piece.descent / 2;
					canvas.drawLine(piece.x, y, right, y, lines2);
				}
				if (style.strikethrough) {
					float y = line.baseline - piece.ascent / 3;
					canvas.drawLine(piece.x, y, right, y, lines2);
				}
			}
		}
	}
}
