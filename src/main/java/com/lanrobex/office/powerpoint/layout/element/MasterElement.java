/*
 * Element that owns its master reference and three separate Bounds for bounds, insets and margins,
 * and returns them directly instead of resolving anything. Each instance registers a freshly
 * generated random key in the context's part registry, with a counter entry starting at one.
 */
package com.lanrobex.office.powerpoint.layout.element;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext.LayoutContextProvider;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.part.PartRegistry;
import com.lanrobex.office.powerpoint.properties2.Bounds;

import java.util.UUID;

public class MasterElement extends IndexedElement {

	public BackgroundRef master;
	public boolean visible;
	public Bounds bounds;
	public Bounds insets;
	public Bounds margins;

	public MasterElement(PresentationContext context, BackgroundRef master, ElementContainer container) {
		this(null, context, master, container);
	}

	private MasterElement(String label, PresentationContext context, BackgroundRef master, ElementContainer container) {
		super(null, context, container);
		this.master = master;

		bounds = new Bounds();
		insets = new Bounds();
		margins = new Bounds();

		// A random UUID makes the key distinct per instance in practice, so separate masters do
		// not share a registry entry.
		key = PartRegistry.PartTypeKey.create(MasterElement.class, UUID.randomUUID().toString());
		context.partRegistry.register(key, new PartRegistry.CounterEntry(1L));
	}

	public PartRegistry.PartTypeKey key;

	@Override
	protected final LayoutContextProvider createDelegate() {
		// The BackgroundRef itself serves as the layout context provider, and DelegateCache wraps
		// it on first use.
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
		return insets;
	}

	@Override
	public final Bounds getMargins() {
		return margins;
	}
}
