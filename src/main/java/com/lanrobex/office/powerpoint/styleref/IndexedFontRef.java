/*
 * Font reference resolved by handing its stored index to BackgroundRef.getColorMap; the target
 * ColorValue is kept alongside and returned unchanged by getTarget.
 */
package com.lanrobex.office.powerpoint.styleref;

import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ColorValue;

public final class IndexedFontRef extends FontRef {
	private int index;
	private ColorValue target;

	public IndexedFontRef(int index, ColorValue target) {
		this.index = index;
		this.target = target;
	}

	@Override
	public final ColorMap resolve(BackgroundRef backgroundRef) {
		// A null backgroundRef throws NullPointerException here.
		return backgroundRef.getColorMap(index);
	}

	@Override
	public final ColorValue getTarget() {
		return target;
	}

}
