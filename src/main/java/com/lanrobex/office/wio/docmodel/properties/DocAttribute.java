package com.lanrobex.office.wio.docmodel.properties;

import java.io.Serializable;

/**
 * Base of every property value held in a property set. Subclasses compare by value through
 * isSameAs; the other names are the same comparison.
 */
public abstract class DocAttribute implements Serializable, Cloneable {

	/** Value comparison; the default is identity. */
	public boolean isSameAs(DocAttribute other) {
		return this == other;
	}

	public final boolean sameAs(DocAttribute other) {
		return isSameAs(other);
	}

	public final boolean isEqualTo(DocAttribute other) {
		return isSameAs(other);
	}

	public final boolean matches(DocAttribute other) {
		return isSameAs(other);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
