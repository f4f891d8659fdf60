package com.lanrobex.office.powerpoint.layout;

import com.lanrobex.office.powerpoint.properties2.ColorValue;

/**
 * A layout context whose placeholder colour is the colour of a style reference; every other slot
 * comes from the wrapped context.
 */
public final class StyledSlideInfo implements LayoutContext {
	private final LayoutContext parent;
	private final ColorValue placeholder;

	public StyledSlideInfo(LayoutContext parent, ColorValue placeholder) {
		this.parent = parent;
		this.placeholder = placeholder;
	}

	@Override
	public ColorValue colorFor(ColorSlot slot) {
		return slot == ColorSlot.Placeholder ? placeholder : parent.colorFor(slot);
	}
}
