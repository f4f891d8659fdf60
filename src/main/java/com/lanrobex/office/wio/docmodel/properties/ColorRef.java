/*
 * An immutable border line: style code, width and colour. create folds a line whose type and width
 * are both 0 into the shared NONE. isNone looks only at the type, so a line of type 0 with width 4
 * counts as none yet is a separate object. Comparison is by value, with the colour compared
 * through ColorSpec.isSameAs.
 */
package com.lanrobex.office.wio.docmodel.properties;

/**
 * A border line: its style code (0 for none), its width in eighths of a point and its colour.
 */
public final class ColorRef extends DocAttribute {
	public static final ColorRef NONE = new ColorRef(0, 0, ColorSpec.AUTO);
	public static final ColorRef UNSET = NONE;

	private final int type, width;
	private final ColorSpec color;

	private ColorRef(int type, int width, ColorSpec color) {
		this.type = type;
		this.width = width;
		this.color = color;
	}

	public static ColorRef create(int type, int width, ColorSpec color) {
		// create(0, 0, RED) returns NONE, whose colour is AUTO, so the given colour is dropped.
		return type == 0 && width == 0 ? NONE : new ColorRef(type, width, color);
	}

	public static ColorRef of(int type, int width, ColorSpec color) {
		return create(type, width, color);
	}

	public int getType() {
		return type;
	}

	public int getStyle() {
		return type;
	}

	public int getWidth() {
		return width;
	}

	public int getSize() {
		return width;
	}

	public ColorSpec getColor() {
		return color;
	}

	/** No line is drawn. */
	public boolean isNone() {
		return type == 0;
	}

	public boolean isEmpty() {
		return isNone();
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		if (!(other instanceof ColorRef)) {
			return false;
		}
		ColorRef o = (ColorRef) other;
		// A null colour matches only another null colour; otherwise the colours compare by value.
		return o.type == type && o.width == width && (color == null ? o.color == null : color.isSameAs(o.color));
	}
}
