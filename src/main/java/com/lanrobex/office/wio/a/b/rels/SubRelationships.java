/*
 * Relationships of parts other than the main document, loaded and cached by
 * PackageRels.loadSubRels.
 */
package com.lanrobex.office.wio.a.b.rels;

public final class SubRelationships extends Relationships {
	public SubRelationships(String dir, String fileName) {
		super(dir, fileName);
	}
}
