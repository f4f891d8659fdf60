package com.lanrobex.office.powerpoint.layout.shape;

import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.context.ShapeKey;

/**
 * A shape of a slide: where it is on the slide (in EMU), its rotation (60000ths of a degree) and
 * flips, and its placeholder key if it is a placeholder.
 */
public abstract class BaseShape extends ElementEntry {
	public long x, y, width, height;
	public int rotation;
	public boolean flipH, flipV;
	public boolean hidden;
	private ShapeKey placeholder;

	protected BaseShape(ElementRef ref, String name) {
		super(ref, name);
	}

	public final boolean isFlipH() {
		return flipH;
	}

	public final boolean isPlaceholder() {
		return placeholder != null;
	}

	public final ShapeKey getPlaceholderKey() {
		return placeholder;
	}

	public final void setPlaceholderKey(ShapeKey placeholder) {
		this.placeholder = placeholder;
	}

	/**
	 * Whether the shape has a size and position of its own; placeholders without one take those
	 * of the placeholder they inherit from.
	 */
	public final boolean hasBounds() {
		return width != 0 || height != 0 || x != 0 || y != 0;
	}
}
