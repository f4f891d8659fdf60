package com.lanrobex.office.wio.docmodel.properties;

/**
 * The keys of the model's properties are below COUNT.
 */
public final class PropertyKeys {
	public static final int COUNT = 2000;

	private PropertyKeys() {
	}
}
