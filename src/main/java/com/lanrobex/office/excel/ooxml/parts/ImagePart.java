/*
 * Marks an embedded image child. It has no name of its own, and its type string becomes the image
 * relationship type.
 */
package com.lanrobex.office.excel.ooxml.parts;

public final class ImagePart extends Part {

	@Override
	public String getPartName() {
		return null;
	}

	@Override
	public String getContentType() {
		return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";
	}

}
