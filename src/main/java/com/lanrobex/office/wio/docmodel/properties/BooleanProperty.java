/*
 * Holds one boolean as a shared constant. The of method maps each boolean to TRUE or FALSE, and
 * readResolve does the same for deserialized objects, so only those two instances remain after
 * reading.
 */
package com.lanrobex.office.wio.docmodel.properties;

/**
 * A boolean property. TRUE and FALSE are the only instances that of returns.
 */
public final class BooleanProperty extends DocAttribute {
	public static final BooleanProperty TRUE = new BooleanProperty(true);
	public static final BooleanProperty FALSE = new BooleanProperty(false);
	public static final BooleanProperty ON = TRUE;
	public static final BooleanProperty OFF = FALSE;
	public static final BooleanProperty DEFAULT = FALSE;

	public final boolean value;

	private BooleanProperty(boolean value) {
		this.value = value;
	}

	public static BooleanProperty of(boolean value) {
		return value ? TRUE : FALSE;
	}

	/**
	 * Instances are immutable, so the copy can be the object itself.
	 */
	public BooleanProperty copy() {
		return this;
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		return other instanceof BooleanProperty && ((BooleanProperty) other).value == value;
	}

	private Object readResolve() {
		return of(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
