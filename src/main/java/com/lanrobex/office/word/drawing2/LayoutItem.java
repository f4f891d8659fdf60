package com.lanrobex.office.word.drawing2;

import android.graphics.Rect;

import com.lanrobex.office.word.drawing2.layout.TableBox;
import com.lanrobex.office.word.drawing2.layout.LinePiece;
import com.lanrobex.office.word.drawing2.layout.ParagraphLayout;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.render.IntRange;
import com.lanrobex.office.word.render.WordDocument;

import java.util.List;

/**
 * An item covering the document range from start to start plus length; getPosition and getEnd both
 * derive from start, so changing start moves the whole range.
 */
public abstract class LayoutItem extends BlockExtent implements Ranged,
		Positioned {

	/*
	 * Start offset in the document.
	 */
	public int start;

	/*
	 * Position of object in document. Used for searching.
	 */
	@Override
	public final int getPosition() {
		return start;
	}

	/*
	 * End offset in the document.
	 */
	final public int getEnd() {
		// For example, start 10 with length 5 gives an end of 15.
		return start + length;
	}

	public abstract void layout(WordDocument doc, ImageLoader l);

	public abstract void setExtent(int width);

	public abstract int getWidth();

	public final ParagraphLayout asSpan() {
		// Returns null instead of throwing when the item is not a ParagraphLayout, so callers must check
		// the result.
		return (this instanceof ParagraphLayout) ? (ParagraphLayout) this : null;
	}

	public final TableBox asBox() {
		// Returns null when the item is not a TableBox.
		return (this instanceof TableBox) ? (TableBox) this
				: null;
	}

	abstract public LinePiece createCursor(int x, WordDocument doc,
			ImageLoader loader);

	abstract public int findOffset(int x, int y, WordDocument doc,
			ImageLoader loader);

	abstract public void getBounds(int relative, Rect rect, WordDocument doc,
			ImageLoader loader);

	abstract public void collectRects(IntRange s, List<Rect> out,
			WordDocument doc, ImageLoader loader);

}
