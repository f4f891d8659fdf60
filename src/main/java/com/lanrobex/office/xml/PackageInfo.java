/*
 * Finds the main document path and the core properties path in the package relationships, or takes
 * both as given when a package is to be written.
 */
package com.lanrobex.office.xml;

import com.lanrobex.zip.PackagePartReader;

/**
 * Where a package keeps its main document and its core properties, as the package
 * relationships (_rels/.rels) give them.
 */
public final class PackageInfo {
	static final String OFFICE_DOCUMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
	static final String CORE_PROPERTIES = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";

	public String documentPath;
	public String corePath;

	public PackageInfo(String documentPath, String corePath) {
		this.documentPath = documentPath;
		this.corePath = corePath;
	}

	public PackageInfo(PackagePartReader reader) throws Exception {
		for (Relationship r : new Relationships(reader).relationships.values()) {
			// A leading slash is dropped to match zip entry names, so "/word/document.xml" becomes
			// "word/document.xml".
			String target = r.target.startsWith("/") ? r.target.substring(1) : r.target;
			if (OFFICE_DOCUMENT.equals(r.type))
				documentPath = target;
			else if (CORE_PROPERTIES.equals(r.type))
				corePath = target;
		}
		// corePath may stay null; only a missing document fails.
		if (documentPath == null)
			throw new MissingPartException();
	}
}
