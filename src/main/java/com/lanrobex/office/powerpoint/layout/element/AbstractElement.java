/*
 * Base for slide elements that hold an optional label, an owning ElementContainer and a background
 * fill, and expose master and geometry through abstract getters. The layout context comes from a
 * delegate that the subclass supplies. That delegate is wrapped once in a DelegateCache on the
 * first request and reused afterwards, and getLayoutContext and getCachedDelegate both return that
 * same cached instance.
 */
package com.lanrobex.office.powerpoint.layout.element;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.DelegateCache;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext.LayoutContextProvider;
import com.lanrobex.office.powerpoint.layout.shape.BackgroundFill;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.layout.shape.ElementEntry;
import com.lanrobex.office.powerpoint.properties2.Bounds;

import java.util.ListIterator;

public abstract class AbstractElement extends BaseItem implements LayoutContextProvider {

	protected String label;
	protected ElementContainer container;

	protected BackgroundFill background;

	/**
	 * Whether the master's shapes show under this element's own.
	 */
	public boolean showMasterShapes = true;

	private DelegateCache cache;

	protected AbstractElement(PresentationContext context, ElementContainer container) {
		this((String) null, context, container);
	}

	protected AbstractElement(String label, PresentationContext context, ElementContainer container) {
		super(context);

		this.label = label;
		this.container = container;
	}

	/**
	 * Runs at most once per element, on the first getLayoutContext or getCachedDelegate call; the
	 * result is wrapped and kept in cache.
	 */
	protected abstract LayoutContextProvider createDelegate();

	public abstract BackgroundRef getMaster();

	public abstract Bounds getBounds();

	public abstract Bounds getInsets();

	public abstract Bounds getMargins();

	public final BackgroundFill getBackground() {
		return background;
	}

	public final void setBackground(final BackgroundFill background) {
		this.background = background;
	}

	@Override
	public final LayoutContext getLayoutContext() {
		// Creating the cache lazily means createDelegate runs only after subclass constructors
		// have set the references it uses.
		if (cache == null)
			cache = new DelegateCache(createDelegate());
		return cache;
	}

	public final DelegateCache getCachedDelegate() {
		if (cache == null)
			cache = new DelegateCache(createDelegate());
		return cache;
	}

	/**
	 * Forwards to the container, so a null container raises NullPointerException here.
	 */
	@SuppressWarnings("unused")
	public final ListIterator<ElementEntry> iterateEntries() {
		return container.iterateEntries();
	}

	public final ElementContainer getContainer() {
		return container;
	}
}
