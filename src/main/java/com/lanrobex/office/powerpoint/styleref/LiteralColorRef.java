/*
 * Color reference holding a fixed LineFormat that resolves the same way for any background,
 * ignoring the BackgroundRef argument.
 */
package com.lanrobex.office.powerpoint.styleref;

import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.InheritedLineFormat;

public final class LiteralColorRef extends ColorRef {
	private LineFormat color;

	public LiteralColorRef(LineFormat color) {
		this.color = color;
	}

	@Override
	public final InheritedLineFormat resolve(BackgroundRef backgroundRef) {
		return color != null ? new InheritedLineFormat(color) : null;
	}

	@Override
	public final ColorValue getTarget() {
		// A literal carries no target color, so callers of getTarget must handle null.
		return null;
	}
}
