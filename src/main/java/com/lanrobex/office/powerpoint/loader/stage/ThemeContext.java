package com.lanrobex.office.powerpoint.loader.stage;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;

/**
 * What a builder needs to make a theme: the persist id of the record with the colour scheme, the
 * presentation, and the theme once made.
 */
public final class ThemeContext {
	public final int recordId;
	public final PresentationContext elementId;
	public BackgroundRef scheme;

	public ThemeContext(int recordId, PresentationContext elementId) {
		this.recordId = recordId;
		this.elementId = elementId;
	}
}
