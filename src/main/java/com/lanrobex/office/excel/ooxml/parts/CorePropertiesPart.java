/*
 * Declares the core-properties part, named core.xml, with the core-properties relationship type
 * and no content of its own.
 */
package com.lanrobex.office.excel.ooxml.parts;

public final class CorePropertiesPart extends Part {

	@Override
	public String getPartName() {
		return "core.xml";
	}

	@Override
	public String getContentType() {
		return "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
	}

}
