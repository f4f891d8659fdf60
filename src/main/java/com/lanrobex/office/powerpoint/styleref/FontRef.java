/*
 * Font reference resolved to a ColorMap from a BackgroundRef; create, the only factory, builds an
 * IndexedFontRef that also carries a target ColorValue.
 */
package com.lanrobex.office.powerpoint.styleref;

import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ColorValue;

import java.io.Serializable;

public abstract class FontRef implements Serializable {

	public static FontRef create(int index, ColorValue target) {
		return new IndexedFontRef(index, target);
	}

	public abstract ColorMap resolve(BackgroundRef backgroundRef);

	public abstract ColorValue getTarget();
}
