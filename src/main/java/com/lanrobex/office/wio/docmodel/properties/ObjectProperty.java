package com.lanrobex.office.wio.docmodel.properties;

/**
 * A property whose value is a nested property set, such as the properties before a revision.
 */
public final class ObjectProperty extends DocAttribute {
	public final Bookmark value;

	public ObjectProperty(Bookmark value) {
		this.value = value;
	}

	public Bookmark getValue() {
		return value;
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		return other instanceof ObjectProperty && (value == null ? ((ObjectProperty) other).value == null
				: value.isSameAs(((ObjectProperty) other).value));
	}
}
