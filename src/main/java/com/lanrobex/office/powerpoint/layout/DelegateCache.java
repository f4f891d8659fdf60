package com.lanrobex.office.powerpoint.layout;

import com.lanrobex.office.powerpoint.properties2.ColorValue;

/**
 * The layout context of an element, asked of its delegate on first use and kept. Without a
 * delegate, or one that gives no context, the default colours are used: black text on white.
 */
public final class DelegateCache implements LayoutContext {
	private final LayoutContextProvider delegate;
	private LayoutContext context;

	public DelegateCache(LayoutContextProvider delegate) {
		this.delegate = delegate;
	}

	@Override
	public ColorValue colorFor(ColorSlot slot) {
		if (context == null && delegate != null)
			context = delegate.getLayoutContext();
		if (context != null)
			return context.colorFor(slot);
		switch (slot) {
		case Background1:
		case Light1:
		case Background2:
		case Light2:
			return ColorValue.WHITE;
		default:
			return ColorValue.BLACK;
		}
	}
}
