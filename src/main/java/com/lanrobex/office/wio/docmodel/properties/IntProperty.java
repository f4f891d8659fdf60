package com.lanrobex.office.wio.docmodel.properties;

/**
 * An int property with a second int qualifying it, such as a font index with its kind.
 */
public class IntProperty extends CellType {
	public final int kind;

	public IntProperty(int value, int kind) {
		super(value);
		this.kind = kind;
	}

	public static IntProperty valueOf(int value) {
		return new IntProperty(value, 0);
	}

	public static IntProperty of(int value) {
		return valueOf(value);
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		return super.isSameAs(other) && ((IntProperty) other).kind == kind;
	}
}
