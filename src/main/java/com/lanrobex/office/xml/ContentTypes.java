package com.lanrobex.office.xml;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The [Content_Types].xml of a package: content types by file extension and by part name.
 */
public final class ContentTypes {
	public final Map<String, String> defaults = new LinkedHashMap<String, String>();
	public final Map<String, String> overrides = new LinkedHashMap<String, String>();

	public void addDefault(String extension, String contentType) {
		defaults.put(extension, contentType);
	}

	public void addOverride(String partName, String contentType) {
		overrides.put(partName, contentType);
	}
}
