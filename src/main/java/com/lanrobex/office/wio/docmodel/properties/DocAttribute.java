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

	/** Compares a with b by value, where either may be null: two nulls match, one null doesn't. */
	public static boolean same(DocAttribute a, DocAttribute b) {
		return a == null ? b == null : b != null && a.isSameAs(b);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
