/*
 * Holds a package's content type table: Default entries in defaultTypes and Override entries in
 * overrideTypes, both public maps filled by callers. toString lists all defaults and then all
 * overrides, one tab-indented line each, in HashMap iteration order.
 */
package com.lanrobex.office.excel.opc.model;

import java.util.HashMap;
import java.util.Iterator;

public final class ContentTypes {
	public HashMap<String, DefaultContentType> defaultTypes;
	public HashMap<String, OverrideContentType> overrideTypes;

	public ContentTypes() {
		defaultTypes = new HashMap<String, DefaultContentType>();
		overrideTypes = new HashMap<String, OverrideContentType>();
	}

	@Override
	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append("[Content Types]\n");

		Iterator<String> i1 = defaultTypes.keySet().iterator();
		Iterator<String> i2 = overrideTypes.keySet().iterator();

		while (i1.hasNext()) {
			Object o = defaultTypes.get(i1.next());
			ret.append("\t" + o + "\n");
		}

		while (i2.hasNext()) {
			Object o = overrideTypes.get(i2.next());
			ret.append("\t" + o + "\n");
		}

		return ret.toString();
	}
}
