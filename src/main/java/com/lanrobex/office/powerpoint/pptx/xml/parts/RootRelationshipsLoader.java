/*
 * Parses the package-level relationships part, found at a fixed path, into a relationships
 * handler.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.office.powerpoint.pptx.xml.RelationshipsHandler;
import com.lanrobex.zip.PackagePartReader;

import java.io.IOException;

/**
 * Reads the package's root relationships.
 */
public final class RootRelationshipsLoader extends RootPartLoader {
	public RootRelationshipsLoader(PackagePartReader reader) {
		super(reader);
	}

	public final RelationshipsHandler load() throws IOException {
		// Throws FileNotFoundException through openPart when the part is absent, unlike
		// loadRelationships, which returns null.
		return parse("_rels/.rels", new RelationshipsHandler());
	}
}
