/*
 * Boolean property whose fallback is false. Instances come only from of(boolean), which boxes the
 * value, so getValue never yields null.
 */
package com.lanrobex.office.powerpoint.property;

/** 
 * boolean类型的OOXML属性设置值。
 *
 */
public final class BooleanProperty extends AbstractProperty<Boolean> {
	public static final Boolean DEFAULT = false;
	
	@Override
	protected final Boolean defaultValue() {
		return DEFAULT;
	}
	
	public static final BooleanProperty of(boolean value) {
		return new BooleanProperty(value);
	}
	
	private BooleanProperty() { }
	
	private BooleanProperty(boolean value) {
		this(Boolean.valueOf(value));
	}
	
	private BooleanProperty(Boolean value) {
		super(value);
	}
	
}
