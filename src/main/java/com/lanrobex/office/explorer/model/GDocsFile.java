/*
 * Adds display name, thumbnail, document and resource fields to FileItem, plus a read-only kind.
 */
package com.lanrobex.office.explorer.model;

public final class GDocsFile extends FileItem {

	public String displayName;
	public String thumbnailPath;
	public String documentId;
	public String resourceId;
	private String kind;

	public String getKind() {
		return kind;
	}
}
