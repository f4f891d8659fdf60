/*
 * Color reference that looks up its stored index in the given BackgroundRef and wraps the
 * LineFormat found as an InheritedLineFormat.
 */
package com.lanrobex.office.powerpoint.styleref;

import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.InheritedLineFormat;

public final class IndexedColorRef extends ColorRef{
	private int index;
	private ColorValue target;
	public IndexedColorRef(int index, ColorValue target) {
		this.index = index;
		this.target = target;
	}
	@Override
	public final InheritedLineFormat resolve(BackgroundRef backgroundRef) {
		// When getColor gives null, resolve returns null rather than wrapping it; backgroundRef
		// itself must be non-null.
		LineFormat color = backgroundRef.getColor(index);
		return color != null ? new InheritedLineFormat(color) : null;
	}

	@Override
	public final ColorValue getTarget() {
		return target;
	}
}
