/*
 * Abstract base for indexed elements that forwards label, context and container to AbstractElement
 * and keeps a private int state that the constructor sets to zero.
 */
package com.lanrobex.office.powerpoint.layout.element;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;

public abstract class IndexedElement extends AbstractElement {
	@SuppressWarnings({"unused", "WeakerAccess"})
	private int state;

	public IndexedElement(String label, PresentationContext context, ElementContainer container) {
		super(label, context, container);

		this.state = 0;
	}
}
