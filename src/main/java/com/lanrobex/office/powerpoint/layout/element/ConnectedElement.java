/*
 * Element whose master and geometry come from parts reached by reference. startRef resolves
 * through the context to a LayoutPlaceholder, and that placeholder resolves to the MasterElement
 * that actually holds the values. endRef optionally names a partner ElementWithRef.
 */
package com.lanrobex.office.powerpoint.layout.element;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext.LayoutContextProvider;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.Bounds;

public class ConnectedElement extends AbstractElement {

	private ElementRef startRef;
	private ElementRef endRef;

	public boolean visibleA;
	public boolean visibleB;
	public boolean flagged;

	public ConnectedElement(PresentationContext context, ElementContainer container, ElementRef startRef, ElementRef endRef) {
		super(context, container);
		this.startRef = startRef;
		this.endRef = endRef;
	}

	public ConnectedElement(PresentationContext context, ElementContainer container, ElementRef startRef, ElementRef endRef, byte flag) {
		this(context, container, startRef, endRef);
	}

	@Override
	protected final LayoutContextProvider createDelegate() {
		// The provider looks the placeholder up on each call rather than capturing it, so it
		// follows whatever the context returns for startRef at that moment.
		return new LayoutContextProvider() {
			@Override
			public final LayoutContext getLayoutContext() {
				return resolve().getLayoutContext();
			}
		};
	}

	@Override
	public final BackgroundRef getMaster() {
		// Two lookups happen here: startRef gives the placeholder, then the placeholder's own ref
		// gives its MasterElement.
		return resolve().resolve().master;
	}

	@Override
	public final Bounds getBounds() {
		return resolve().resolve().bounds;
	}

	@Override
	public final Bounds getInsets() {
		return resolve().resolve().insets;
	}

	@Override
	public final Bounds getMargins() {
		return resolve().resolve().margins;
	}

	public final LayoutPlaceholder resolve() {
		return context.getLayout(startRef);
	}

	public final ElementWithRef getPartner() {
		// A null endRef yields null without consulting the context.
		return endRef != null ? context.getDrawing(endRef) : null;
	}
}
