/*
 * Named item whose name is read from the NamedProperties stored under property 1701 of the given
 * PropertySet.
 */
package com.lanrobex.office.powerpoint.layout.element;

import com.google.common.base.Preconditions;
import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.properties2.NamedProperties;
import com.lanrobex.office.powerpoint.properties2.PropertySet;

public final class NamedElement extends NamedItem {

	private PropertySet source;

	public NamedElement(PresentationContext context, PropertySet source) {
		// A missing property or a null name throws NullPointerException, and a property of another
		// type throws ClassCastException.
		super(context, Preconditions.checkNotNull(((NamedProperties) source.getProperty(1701)).name));
		this.source = source;
	}

	/**
	 * Returns the same value as getName.
	 */
	public final String getTitle() {
		return super.getName();
	}
}
