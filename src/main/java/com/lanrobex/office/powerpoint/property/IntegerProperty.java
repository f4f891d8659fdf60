/*
 * Integer property with a fallback of 0. of(int) boxes the value and stores it through the
 * one-argument super constructor, which also sets the fallback from DEFAULT.
 */
package com.lanrobex.office.powerpoint.property;

/** 
 * 表示一个int类型的OOXML属性
 *
 */
public final class IntegerProperty extends AbstractProperty<Integer> {
	
	public static final Integer DEFAULT = 0;
	
	@Override
	protected final Integer defaultValue() {
		return DEFAULT;
	}

	public static final IntegerProperty of(int value) {
		return new IntegerProperty(value);
	}
	
	private IntegerProperty() { }
	
	private IntegerProperty(int value) {
		this(Integer.valueOf(value));
	}
	
	private IntegerProperty(Integer value) {
		super(value);
	}
}
