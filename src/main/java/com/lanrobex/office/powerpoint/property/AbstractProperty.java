/*
 * Holds a property value with a fallback, and getValue returns the value or, when it is null, the
 * fallback. Subclasses supply the fallback through defaultValue unless the two-argument
 * constructor is used.
 */
package com.lanrobex.office.powerpoint.property;

import java.io.Serializable;

/** 
 * 实现{@link Property}的抽象类，方便子类实现。
 *
 */
public abstract class AbstractProperty<T extends Serializable> implements Property<T> {
	/**
	 * 属性值。
	 */
	protected T value;
	
	/**
	 * 缺省值。当属性值没有指定时，使用此缺省值。
	 */
	private T fallback;
	
	/**
	 * 返回当前属性缺省值。
	 */
	protected abstract T defaultValue();
	
	protected AbstractProperty() {
		// defaultValue runs here, before subclass fields are initialised, so an override should
		// return static data such as a constant.
		fallback = defaultValue();
	}
	
	protected AbstractProperty(T value) {
		this.value = value;
		fallback = defaultValue();
	}
	
	protected AbstractProperty(T value, T fallback) {
		this.value = value;
		this.fallback = fallback;
	}
	
	public final T getValue() {
		return value != null ? value : fallback;
	}
	
	public final void setValue(T value) {
		this.value = value;
	}
}
