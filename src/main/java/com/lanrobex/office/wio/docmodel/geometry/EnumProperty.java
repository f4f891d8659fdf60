/*
 * Holds one enum constant as a document attribute, and compares, prints and copies it by that
 * constant alone.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.DocAttribute;

/**
 * Attribute holding a single enum constant.
 */
public final class EnumProperty<E extends Enum<E>> extends DocAttribute {

	public static <T extends Enum<T>> EnumProperty<T> of(T v) {
		return new EnumProperty<T>(v);
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return copy();
	}
	
	protected E value;
	public EnumProperty(E v) {
		this.value = v;
	}
	@Override
	public final boolean isSameAs(DocAttribute obj) {
		// Enum compareTo returns zero only when both sides hold the very same constant.
		return obj instanceof EnumProperty && value.compareTo(((EnumProperty<E>)obj).value) == 0;
	}
	@Override
	public final String toString() {
		return value.toString();
	}
	public final E getValue() {
		return value;
	}
	public final EnumProperty<E> copy() throws CloneNotSupportedException {
		// Enum constants are singletons, so the copy is a new wrapper around the same constant.
		return EnumProperty.of(value);
	}
}
