/*
 * Base for content type entries, holding the ContentType that each entry maps to.
 */
package com.lanrobex.office.excel.opc.model;

public abstract class ContentTypeEntry {
	public ContentType contentType;

	public ContentTypeEntry(ContentType ct) {
		contentType = ct;
	}

}
