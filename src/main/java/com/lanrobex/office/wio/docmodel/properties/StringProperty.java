package com.lanrobex.office.wio.docmodel.properties;

/**
 * A string property: a name, an author, a date or a field instruction.
 */
public final class StringProperty extends DocAttribute {
	public final String value;

	public StringProperty(String value) {
		this.value = value;
	}

	public static StringProperty of(String value) {
		return new StringProperty(value);
	}

	public StringProperty copy() {
		return this;
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		return other instanceof StringProperty
				&& (value == null ? ((StringProperty) other).value == null : value.equals(((StringProperty) other).value));
	}

	@Override
	public String toString() {
		return value;
	}
}
