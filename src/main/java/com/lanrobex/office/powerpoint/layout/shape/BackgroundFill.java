package com.lanrobex.office.powerpoint.layout.shape;

import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.styleref.FontRef;

import java.io.Serializable;

/**
 * The background of a slide, layout, master or notes page: a fill of its own or a reference to a
 * theme's background fill, both read through style.
 */
public final class BackgroundFill implements Serializable {
	public final FontRef style;

	public BackgroundFill(FontRef style) {
		this.style = style;
	}

	/**
	 * A background with a fill of its own.
	 */
	public static BackgroundFill of(final ColorMap fill) {
		return new BackgroundFill(new FontRef() {
			@Override
			public ColorMap resolve(BackgroundRef backgroundRef) {
				return fill;
			}

			@Override
			public ColorValue getTarget() {
				return null;
			}
		});
	}
}
