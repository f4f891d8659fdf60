/*
 * Two int kind codes: PropertyKeys.COUNT and the value right after it.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.wio.docmodel.properties.PropertyKeys;

public final class SprmResult {
	public static final int KIND_FIRST = PropertyKeys.COUNT + 0;

	public static final int KIND_SECOND = PropertyKeys.COUNT + 1;

}
