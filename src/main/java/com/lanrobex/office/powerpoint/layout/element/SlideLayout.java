/*
 * Layout element holding a master reference and one Bounds, which it returns for bounds, insets
 * and margins alike. Like MasterElement, each instance registers a random-keyed counter entry
 * starting at one in the context's part registry, and its layout context is the master reference
 * itself.
 */
package com.lanrobex.office.powerpoint.layout.element;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext.LayoutContextProvider;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.part.PartRegistry;
import com.lanrobex.office.powerpoint.properties2.Bounds;

import java.util.UUID;

public class SlideLayout extends IndexedElement {

	/**
	 * Package-private, so classes in this package can read it directly.
	 */
	BackgroundRef master;
	/**
	 * Initialised before the constructor body runs. getInsets and getMargins share this instance,
	 * so a change made through any one getter shows in all three.
	 */
	public Bounds bounds = new Bounds();

	public SlideLayout(PresentationContext context, BackgroundRef master, ElementContainer container) {
		this(null, context, master, container);
	}

	public SlideLayout(String label, PresentationContext context, BackgroundRef master, ElementContainer container) {
		super(label, context, container);
		this.master = master;

		key = PartRegistry.PartTypeKey.create(SlideLayout.class, UUID.randomUUID().toString());
		context.partRegistry.register(key, new PartRegistry.CounterEntry(1L));
	}

	public PartRegistry.PartTypeKey key;

	@Override
	protected final LayoutContextProvider createDelegate() {
		return master;
	}

	@Override
	public final BackgroundRef getMaster() {
		return master;
	}

	@Override
	public final Bounds getBounds() {
		return bounds;
	}

	@Override
	public final Bounds getInsets() {
		return bounds;
	}

	@Override
	public final Bounds getMargins() {
		return bounds;
	}
}
