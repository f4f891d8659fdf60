/*
 * Content type entry tied to a file extension; toString prints the extension and its type.
 */
package com.lanrobex.office.excel.opc.model;

public final class DefaultContentType extends ContentTypeEntry {
	public String extension;

	public DefaultContentType(String ext, ContentType ct) {
		super(ct);
		extension = ext;
	}

	@Override
	public String toString() {
		return "Default<Extension : \"" + extension + "\", ContentType : \""
				+ contentType + "\">";
	}
}
