/*
 * Line color reference resolved against a BackgroundRef: create gives an IndexedColorRef that
 * looks the color up by index, createLiteral a LiteralColorRef holding a fixed LineFormat; resolve
 * may return null.
 */
package com.lanrobex.office.powerpoint.styleref;

import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.InheritedLineFormat;

import java.io.Serializable;

public abstract class ColorRef implements Serializable {

	public static ColorRef create(int idx, ColorValue target) {
		return new IndexedColorRef(idx, target);
	}

	public static ColorRef createLiteral(LineFormat literal) {
		return new LiteralColorRef(literal);
	}

	public abstract InheritedLineFormat resolve(BackgroundRef backgroundRef);

	public abstract ColorValue getTarget();
}
