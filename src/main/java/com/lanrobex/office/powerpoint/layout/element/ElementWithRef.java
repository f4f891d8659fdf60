/*
 * Element that takes its master and geometry from the SlideLayout the context returns for its ref,
 * looked up again on each call. Its layout context goes to that layout, which in turn hands it to
 * the layout's master reference.
 */
package com.lanrobex.office.powerpoint.layout.element;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext.LayoutContextProvider;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.Bounds;

public class ElementWithRef extends AbstractElement {

	private ElementRef ref;

	public boolean visible;
	public boolean locked;

	public ElementWithRef(PresentationContext context, ElementContainer container, ElementRef ref) {
		this(null, context, container, ref);
	}

	public ElementWithRef(String label, PresentationContext context, ElementContainer container, ElementRef ref) {
		super(label, context, container);
		this.ref = ref;
	}

	@Override
	protected final LayoutContextProvider createDelegate() {
		// The lookup sits inside the provider, so it reflects the context's current mapping for
		// ref whenever the cache asks.
		return new LayoutContextProvider() {
			@Override
			public final LayoutContext getLayoutContext() {
				return resolve().getLayoutContext();
			}
		};
	}

	@Override
	public final BackgroundRef getMaster() {
		return this.resolve().master;
	}

	@Override
	public final Bounds getBounds() {
		// SlideLayout keeps a single Bounds, so this getter and the two below all return that same
		// object.
		return this.resolve().bounds;
	}

	@Override
	public final Bounds getInsets() {
		return this.resolve().bounds;
	}

	@Override
	public final Bounds getMargins() {
		return this.resolve().bounds;
	}

	public final SlideLayout resolve() {
		return context.getBackground(ref);
	}
}
