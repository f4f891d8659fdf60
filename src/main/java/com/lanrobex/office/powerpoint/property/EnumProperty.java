/*
 * Enum property whose fallback is passed to of(v, fallback). The two-argument super constructor
 * used here never calls defaultValue.
 */
package com.lanrobex.office.powerpoint.property;

/** 
 * 表示一个Enum类型的OOXML属性。
 *
 */
public final class EnumProperty<T extends Enum<T>> extends AbstractProperty<T> {

	public static <T extends Enum<T>> EnumProperty<T> of(T v, T fallback) {
		return new EnumProperty<T>(v, fallback);
	}
	
	private EnumProperty(T v, T fallback) {
		super(v, fallback);
	}
	
	@Override
	protected final T defaultValue() {
		// This is reached only if a constructor that asks for a default is used.
		throw new IllegalStateException();
	}
	
}
