/*
 * Wraps an optional ColorSpec: the no-argument constructor leaves it null and sets the inherited
 * flag true, while the other stores it and sets the flag false.
 */
package com.lanrobex.office.wio.a.b.elements;

import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.xml.values.FlagBase;

public final class ModelElement extends FlagBase {
	protected ColorSpec model;

	public ModelElement() {
		this.setFlag(true);
	}

	public ModelElement(ColorSpec model) {
		this.model = model;
		this.setFlag(false);
	}
	
	public final ColorSpec getModel() {
		return model;
	}
}
