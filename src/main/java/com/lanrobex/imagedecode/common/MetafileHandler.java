/*
 * Keeps a Windows-style device context and turns drawing calls into Android Canvas operations on a
 * bitmap the caller supplies. A subclass decodes each record in handle and calls the protected
 * helpers here; before each shape, apply asks its logicalToBitmap for the logical-to-bitmap matrix
 * and puts it on the canvas. Pens, brushes and fonts sit as GdiObjects in an index table and are
 * selected into the State, which saveDC pushes together with a canvas save so that restoreDC
 * undoes both. While path is non-null, shapes are collected instead of drawn until drawPath paints
 * them. setBitmap must come before any drawing call, because it creates the canvas.
 */
package com.lanrobex.imagedecode.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.lanrobex.imagedecode.options.RenderOptions;
import com.lanrobex.office.guid.util.LittleEndian;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays metafile records onto a bitmap with the drawing state of a Windows device context: pens,
 * brushes, fonts, colours, the mapping of logical units, paths, saved states and the object
 * table. Each format maps its records onto these operations.
 */
public abstract class MetafileHandler {
	protected static final int PEN = 1, BRUSH = 2, FONT = 3, OTHER = 4;

	/** A created drawing object; a null paint is the null pen or brush. */
	protected static final class GdiObject {
		public final int kind;
		public final Paint paint;
		/**
		 * Tenths of a degree; only text reads it, from the selected font.
		 */
		public final int escapement;

		public GdiObject(int kind, Paint paint, int escapement) {
			this.kind = kind;
			this.paint = paint;
			this.escapement = escapement;
		}
	}

	/** The device context: what SaveDC saves. */
	protected static final class State {
		public GdiObject pen, brush, font;
		/**
		 * Defaults: black text on white, an opaque background, alternate filling and map mode 1.
		 */
		public int textColor = Color.BLACK, bkColor = Color.WHITE, textAlign, mapMode = 1;
		public boolean opaque = true, winding;
		public float winOrgX, winOrgY, winExtX, winExtY, vpOrgX, vpOrgY, vpExtX, vpExtY;
		public boolean winExtSet, vpExtSet;
		public final Matrix world = new Matrix();
		/**
		 * The current position in logical units, used by lineTo, by the from-current shapes and by
		 * text that advances it.
		 */
		public float x, y;

		/**
		 * The world matrix is copied by value, so later changes to dc.world do not reach the saved
		 * state; the pen, brush and font references are shared.
		 */
		State copy() {
			State s = new State();
			s.pen = pen; s.brush = brush; s.font = font;
			s.textColor = textColor; s.bkColor = bkColor; s.textAlign = textAlign; s.mapMode = mapMode;
			s.opaque = opaque; s.winding = winding;
			s.winOrgX = winOrgX; s.winOrgY = winOrgY; s.winExtX = winExtX; s.winExtY = winExtY;
			s.vpOrgX = vpOrgX; s.vpOrgY = vpOrgY; s.vpExtX = vpExtX; s.vpExtY = vpExtY;
			s.winExtSet = winExtSet; s.vpExtSet = vpExtSet;
			s.world.set(world);
			s.x = x; s.y = y;
			return s;
		}
	}

	protected final MetafileReader reader;
	protected final RenderOptions options;
	protected Bitmap bitmap;
	protected Canvas canvas;
	protected Rect frame, extent;
	protected boolean boundsEmpty;
	protected State dc = new State();
	/**
	 * Saved states, newest on top; each push is paired with a canvas save.
	 */
	private final ArrayDeque<State> saved = new ArrayDeque<State>();
	/**
	 * Objects keyed by the index the records give; an unknown index reads as null, which select
	 * ignores.
	 */
	protected final Map<Integer, GdiObject> objects = new HashMap<Integer, GdiObject>();
	/**
	 * Scratch matrix reused by apply and text.
	 */
	private final Matrix matrix = new Matrix();
	/** The path being recorded between the begin and end of a path, or null. */
	protected Path path;

	protected MetafileHandler(MetafileReader reader, RenderOptions options) {
		this.reader = reader;
		this.options = options;
		// Starting selections: stock 7 is the black pen, 0 the white brush, and 13 falls through
		// to the default font.
		dc.pen = stockObject(7);
		dc.brush = stockObject(0);
		dc.font = stockObject(13);
	}

	public void setBoundsEmpty(boolean empty) {
		boundsEmpty = empty;
	}

	public void setFrame(Rect frame) {
		this.frame = frame;
	}

	public void setExtent(Rect extent) {
		this.extent = extent;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// The canvas draws straight into this bitmap, and every drawing helper needs it.
		canvas = new Canvas(bitmap);
	}

	/** Plays one record. */
	public abstract void handle(MetafileRecord record);

	/** Sets the matrix that maps logical units onto the bitmap. */
	protected abstract void logicalToBitmap(Matrix m);

	/** Maps the rectangle of the window (logical units) onto the whole bitmap. */
	protected final void windowToBitmap(Matrix m, float orgX, float orgY, float extX, float extY) {
		// Example: origin (100, 50) and extent (200, 100) on a 400x200 bitmap map (300, 150) to
		// (400, 200), the far corner. With a zero extent only the origin shift applies.
		m.setTranslate(-orgX, -orgY);
		if (extX != 0 && extY != 0) {
			m.postScale(bitmap.getWidth() / extX, bitmap.getHeight() / extY);
		}
	}

	private void apply() {
		// Recomputed on each call because any record can change the mapping, the origins or the
		// world transform; setMatrix replaces the canvas matrix rather than adding to it.
		logicalToBitmap(matrix);
		canvas.setMatrix(matrix);
	}

	// ---------------------------------------------------------------- objects

	public static int color(int colorRef) {
		// A colour reference keeps red in the low byte: 0x0000FF gives opaque red, 0xFF0000 opaque
		// blue.
		return Color.rgb(colorRef & 0xFF, (colorRef >> 8) & 0xFF, (colorRef >> 16) & 0xFF);
	}

	protected final GdiObject stockObject(int index) {
		// Indexes 0-4 are solid brushes from white to black, 5 the null brush, 6 and 7 white and
		// black pens, 8 the null pen (style 5); every other index gives the default 12-unit font
		// of normal weight.
		switch (index) {
			case 0: return brush(0, Color.WHITE, null);
			case 1: return brush(0, Color.LTGRAY, null);
			case 2: return brush(0, Color.GRAY, null);
			case 3: return brush(0, Color.DKGRAY, null);
			case 4: return brush(0, Color.BLACK, null);
			case 5: return brush(1, 0, null);
			case 6: return pen(0, 0, Color.WHITE);
			case 7: return pen(0, 0, Color.BLACK);
			case 8: return pen(5, 0, 0);
			default: return font(-12, 400, false, false, false, null, 0);
		}
	}

	/** A pen of a style (with its end cap and join bits), a width in logical units and a colour. */
	protected static GdiObject pen(int style, float width, int color) {
		// Style 5 in the low nibble is the null pen: with no paint, nothing is stroked.
		if ((style & 0xF) == 5) {
			return new GdiObject(PEN, null, 0);
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(color);
		p.setStrokeWidth(width);
		int cap = style & 0xF00, join = style & 0xF000;
		// Bits 0x100 and 0x200 choose square and butt ends, 0x1000 and 0x2000 bevel and miter
		// joins; anything else is round.
		p.setStrokeCap(cap == 0x100 ? Paint.Cap.SQUARE : cap == 0x200 ? Paint.Cap.BUTT : Paint.Cap.ROUND);
		p.setStrokeJoin(join == 0x1000 ? Paint.Join.BEVEL : join == 0x2000 ? Paint.Join.MITER : Paint.Join.ROUND);
		// Dash lengths scale with the width, with a floor of 1: at width 0, style 1 draws 6 on and
		// 2 off.
		float unit = Math.max(width, 1);
		switch (style & 0xF) {
			case 1: p.setPathEffect(new DashPathEffect(new float[] {6 * unit, 2 * unit}, 0)); break;
			case 2: p.setPathEffect(new DashPathEffect(new float[] {unit, unit}, 0)); break;
			case 3: p.setPathEffect(new DashPathEffect(new float[] {6 * unit, 2 * unit, unit, 2 * unit}, 0)); break;
			case 4: p.setPathEffect(new DashPathEffect(new float[] {6 * unit, 2 * unit, unit, 2 * unit, unit, 2 * unit}, 0)); break;
			default: break;
		}
		return new GdiObject(PEN, p, 0);
	}

	/** A brush: style 1 is the null brush, a pattern bitmap makes a pattern brush. */
	protected static GdiObject brush(int style, int color, Bitmap pattern) {
		// Any other style is a solid fill; a pattern tiles in both directions.
		if (style == 1) {
			return new GdiObject(BRUSH, null, 0);
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		if (pattern != null) {
			p.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		}
		return new GdiObject(BRUSH, p, 0);
	}

	/** A font: a negative height is the height of the characters, a positive one of the cells. */
	protected static GdiObject font(int height, int weight, boolean italic, boolean underline, boolean strikeOut,
			String face, int escapement) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Weight 600 and above is bold.
		int style = (weight >= 600 ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		p.setTypeface(Typeface.create(face, style));
		// A cell height is cut to 80% for the character size, so 20 gives 16; zero gives 12.
		p.setTextSize(height < 0 ? -height : height == 0 ? 12 : height * 0.8f);
		p.setUnderlineText(underline);
		p.setStrikeThruText(strikeOut);
		return new GdiObject(FONT, p, escapement);
	}

	protected final void select(GdiObject object) {
		// A null from an unknown index keeps the current selection, and objects of other kinds
		// change nothing.
		if (object == null) {
			return;
		}
		if (object.kind == PEN) {
			dc.pen = object;
		} else if (object.kind == BRUSH) {
			dc.brush = object;
		} else if (object.kind == FONT) {
			dc.font = object;
		}
	}

	/** Decodes a device-independent bitmap: the bitmap info followed by the bits. */
	protected static Bitmap decodeDib(byte[] dib, int offset, int length) {
		// Too short to hold the header fields read below.
		if (length < 16) {
			return null;
		}
		int headerSize = LittleEndian.getInt(dib, offset);
		int colors = 0;
		int entrySize = 4;
		// A 12-byte core header keeps its bit count at 10 and uses 3-byte palette entries.
		if (headerSize == 12) {
			int bits = LittleEndian.getUShort(dib, offset + 10);
			colors = bits <= 8 ? 1 << bits : 0;
			entrySize = 3;
		} else if (headerSize >= 40) {
			int bits = LittleEndian.getUShort(dib, offset + 14);
			int compression = LittleEndian.getInt(dib, offset + 16);
			// Compression 4 and 5 carry a complete compressed image after the header, which
			// BitmapFactory decodes as it is.
			if (compression == 4 || compression == 5) {
				int start = offset + headerSize;
				return BitmapFactory.decodeByteArray(dib, start, length - headerSize);
			}
			colors = LittleEndian.getInt(dib, offset + 32);
			// A zero colour count means a full palette at 8 bits or fewer, and none above.
			if (colors == 0 && bits <= 8) {
				colors = 1 << bits;
			}
			// Bit-field compression with a 40-byte header puts three 4-byte masks before the bits,
			// counted as three extra palette entries.
			if (compression == 3 && headerSize == 40) {
				colors += 3;
			}
		} else {
			return null;
		}
		// A 14-byte file header goes in front so that BitmapFactory sees a BMP file, with the
		// pixel offset at 10. Example: 8 bits, a 40-byte header and colour count 0 give 14 + 40 +
		// 256 * 4 = 1078.
		byte[] file = new byte[14 + length];
		file[0] = 'B';
		file[1] = 'M';
		LittleEndian.putInt(file, 2, file.length);
		LittleEndian.putInt(file, 10, 14 + headerSize + colors * entrySize);
		System.arraycopy(dib, offset, file, 14, length);
		return BitmapFactory.decodeByteArray(file, 0, file.length);
	}

	// ---------------------------------------------------------------- state

	protected final void saveDC() {
		// Pushing a copy leaves the live state usable; the canvas save records clip and matrix, so
		// both stacks stay in step.
		saved.push(dc.copy());
		canvas.save();
	}

	/** Restores a saved state: a negative index counts back from the last one saved. */
	protected final void restoreDC(int index) {
		// A positive index n returns to the nth state saved: with three saved, index 2 pops two
		// and leaves the second as current, while -1 pops one. Popping stops when the stack is
		// empty.
		int count = index < 0 ? -index : saved.size() - index + 1;
		for (int i = 0; i < count && !saved.isEmpty(); i++) {
			dc = saved.pop();
			canvas.restore();
		}
	}

	protected final void clipRect(float left, float top, float right, float bottom) {
		// The clip is given in logical units, so the current mapping must be on the canvas first.
		apply();
		canvas.clipRect(new RectF(Math.min(left, right), Math.min(top, bottom), Math.max(left, right),
				Math.max(top, bottom)));
	}

	// ---------------------------------------------------------------- drawing

	/** Draws a shape, or adds it to the path being recorded. Closed shapes are filled first. */
	protected final void draw(Path shape, boolean closed) {
		// While a path is being recorded nothing is painted, and the shape waits for drawPath.
		if (path != null) {
			path.addPath(shape);
			return;
		}
		apply();
		// Alternate mode maps to even-odd, and winding mode to non-zero winding.
		shape.setFillType(dc.winding ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
		// Fill comes before stroke so the outline stays on top; a null brush or pen skips its
		// pass.
		if (closed && dc.brush.paint != null) {
			canvas.drawPath(shape, dc.brush.paint);
		}
		if (dc.pen.paint != null) {
			canvas.drawPath(shape, dc.pen.paint);
		}
	}

	protected final void drawPath(boolean fill, boolean stroke) {
		Path p = path;
		// The path is cleared before drawing, so each recorded path paints at most once.
		path = null;
		if (p == null) {
			return;
		}
		apply();
		p.setFillType(dc.winding ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
		if (fill && dc.brush.paint != null) {
			canvas.drawPath(p, dc.brush.paint);
		}
		if (stroke && dc.pen.paint != null) {
			canvas.drawPath(p, dc.pen.paint);
		}
	}

	protected final void moveTo(float x, float y) {
		dc.x = x;
		dc.y = y;
		if (path != null) {
			path.moveTo(x, y);
		}
	}

	/**
	 * Outside a path this draws one open segment from the current position, never filled; either
	 * way the current position moves to the end.
	 */
	protected final void lineTo(float x, float y) {
		if (path != null) {
			path.lineTo(x, y);
		} else {
			Path line = new Path();
			line.moveTo(dc.x, dc.y);
			line.lineTo(x, y);
			draw(line, false);
		}
		dc.x = x;
		dc.y = y;
	}

	/** Points as x, y pairs; a polygon is closed and filled. */
	protected final void poly(float[] points, boolean closed, boolean fromCurrent) {
		Path p = new Path();
		int i = 0;
		// Starting from the current position, every pair is a line end; otherwise the first pair
		// is the start. A trailing odd coordinate is ignored.
		if (fromCurrent) {
			p.moveTo(dc.x, dc.y);
		} else if (points.length >= 2) {
			p.moveTo(points[0], points[1]);
			i = 2;
		}
		for (; i + 1 < points.length; i += 2) {
			p.lineTo(points[i], points[i + 1]);
		}
		if (closed) {
			p.close();
		}
		// Only the from-current forms move the current position, to the last point.
		if (fromCurrent && points.length >= 2) {
			dc.x = points[points.length - 2];
			dc.y = points[points.length - 1];
		}
		draw(p, closed);
	}

	protected final void bezier(float[] points, boolean fromCurrent) {
		Path p = new Path();
		int i = 0;
		if (fromCurrent) {
			p.moveTo(dc.x, dc.y);
		} else if (points.length >= 2) {
			p.moveTo(points[0], points[1]);
			i = 2;
		}
		// Each cubic takes three points, six floats: two controls and an end. Points left over
		// that do not fill a group are dropped.
		for (; i + 5 < points.length; i += 6) {
			p.cubicTo(points[i], points[i + 1], points[i + 2], points[i + 3], points[i + 4], points[i + 5]);
			if (fromCurrent) {
				dc.x = points[i + 4];
				dc.y = points[i + 5];
			}
		}
		draw(p, false);
	}

	protected final void rectangle(float l, float t, float r, float b, float rx, float ry) {
		Path p = new Path();
		RectF rect = new RectF(Math.min(l, r), Math.min(t, b), Math.max(l, r), Math.max(t, b));
		if (rx > 0 && ry > 0) {
			// Corner sizes are the width and height of an ellipse, halved to radii: 20 by 10 gives
			// radii 10 and 5.
			p.addRoundRect(rect, rx / 2, ry / 2, Path.Direction.CW);
		} else {
			p.addRect(rect, Path.Direction.CW);
		}
		draw(p, true);
	}

	protected final void ellipse(float l, float t, float r, float b) {
		Path p = new Path();
		p.addOval(new RectF(Math.min(l, r), Math.min(t, b), Math.max(l, r), Math.max(t, b)), Path.Direction.CW);
		draw(p, true);
	}

	/** Arc (kind 0), chord (1) or pie (2) of an ellipse, counterclockwise from start to end. */
	protected final void arc(float l, float t, float r, float b, float xs, float ys, float xe, float ye, int kind) {
		RectF rect = new RectF(Math.min(l, r), Math.min(t, b), Math.max(l, r), Math.max(t, b));
		float cx = rect.centerX(), cy = rect.centerY();
		// Angles are taken from the centre towards the radial points, so those points need not lie
		// on the ellipse.
		float start = (float) Math.toDegrees(Math.atan2(ys - cy, xs - cx));
		float sweep = (float) Math.toDegrees(Math.atan2(ye - cy, xe - cx)) - start;
		// The sweep is forced into [-360, 0): start 0 and end 90 give -270, and equal angles give
		// a full -360.
		if (sweep >= 0) {
			sweep -= 360;
		}
		Path p = new Path();
		if (kind == 2) {
			// A pie starts at the centre, and arcTo without a forced move joins it to the arc, so
			// close returns to the centre. A chord's close joins the arc's ends; an arc stays open
			// and unfilled.
			p.moveTo(cx, cy);
		}
		p.arcTo(rect, start, sweep, kind != 2);
		if (kind != 0) {
			p.close();
		}
		draw(p, kind != 0);
	}

	/** Draws text at a logical position, upright whatever the direction of the axes. */
	protected final void text(String s, float x, float y) {
		if (s.isEmpty() || path != null) {
			return;
		}
		// Bit 1 of the alignment makes text start at, and advance, the current position.
		if ((dc.textAlign & 1) != 0) {
			x = dc.x;
			y = dc.y;
		}
		logicalToBitmap(matrix);
		float[] pt = {x, y};
		matrix.mapPoints(pt);
		float[] v = {0, 0, 0, 1};
		matrix.mapVectors(v);
		// The length of the mapped unit y vector scales the font, so a mapping with y down or y up
		// gives the same size.
		float scaleY = (float) Math.hypot(v[2], v[3]);
		Paint p = new Paint(dc.font.paint);
		p.setColor(dc.textColor);
		p.setTextSize(p.getTextSize() * scaleY);
		int h = dc.textAlign & 6;
		// Alignment bits 6 give centre, 2 right, anything else left; bits 24 give baseline, 8
		// bottom, anything else top, and dy moves the baseline so the box's top or bottom lands on
		// the point.
		p.setTextAlign(h == 6 ? Paint.Align.CENTER : h == 2 ? Paint.Align.RIGHT : Paint.Align.LEFT);
		Paint.FontMetrics fm = p.getFontMetrics();
		int vAlign = dc.textAlign & 24;
		float dy = vAlign == 24 ? 0 : vAlign == 8 ? -fm.descent : -fm.ascent;
		// Text is drawn with an identity matrix at the mapped point, so glyphs stay upright even
		// when the logical y axis points up; apply sets the mapping again before the next shape.
		canvas.setMatrix(null);
		canvas.save();
		canvas.translate(pt[0], pt[1]);
		// Escapement turns counterclockwise in tenths of a degree: 900 rotates the canvas by -90
		// and the text points up.
		canvas.rotate(-dc.font.escapement / 10f);
		// An opaque background mode fills the text box with the background colour before the
		// glyphs are drawn.
		if (dc.opaque) {
			float w = p.measureText(s);
			float left = h == 6 ? -w / 2 : h == 2 ? -w : 0;
			Paint bk = new Paint();
			bk.setColor(dc.bkColor);
			canvas.drawRect(left, dy + fm.ascent, left + w, dy + fm.descent, bk);
		}
		canvas.drawText(s, 0, dy, p);
		canvas.restore();
		if ((dc.textAlign & 1) != 0) {
			// The advance is measured in bitmap pixels and divided by the scale to get back to
			// logical units; the floor avoids dividing by zero.
			dc.x += p.measureText(s) / Math.max(scaleY, 1e-6f);
		}
	}

	/** Draws a bitmap into a logical rectangle; a source width of zero takes the whole bitmap. */
	protected final void image(Bitmap b, float x, float y, float w, float h, int sx, int sy, int sw, int sh) {
		if (b == null || path != null) {
			return;
		}
		apply();
		// DIB rows run bottom-up, so a part of the source is counted from the bottom.
		boolean whole = sw <= 0 || sh <= 0 || (sx == 0 && sw == b.getWidth() && sh == b.getHeight());
		// Example: with a bitmap height of 100, sy 10 and sh 30 select rows 60 to 90.
		Rect src = whole ? null : new Rect(sx, b.getHeight() - sy - sh, sx + sw, b.getHeight() - sy);
		// A negative width or height is turned into an ordered rectangle.
		RectF dst = new RectF(Math.min(x, x + w), Math.min(y, y + h), Math.max(x, x + w), Math.max(y, y + h));
		canvas.drawBitmap(b, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
	}
}
