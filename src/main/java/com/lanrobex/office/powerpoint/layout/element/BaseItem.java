/*
 * Root of the element types, holding the PresentationContext that subclasses query to resolve
 * references.
 */
package com.lanrobex.office.powerpoint.layout.element;

import com.lanrobex.office.powerpoint.PresentationContext;

public abstract class BaseItem {

	public PresentationContext context;

	public BaseItem(PresentationContext context) {
		this.context = context;
	}
}
