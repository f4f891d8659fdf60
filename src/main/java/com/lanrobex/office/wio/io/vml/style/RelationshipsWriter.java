/*
 * Serializes a Relationships collection as an XML part, passing the name Relationships to the base
 * writer. The constructor sets the inherited namespace fields before any writing, and writeContent
 * hands the output to the collection, which writes every entry itself.
 */
package com.lanrobex.office.wio.io.vml.style;

import com.lanrobex.office.wio.a.b.rels.Relationships;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes the relationships part of a part: each relationship it holds.
 */
public final class RelationshipsWriter extends XmlWriter {
	private final Relationships relationships;

	public RelationshipsWriter(Relationships relationships) {
		super("Relationships".getBytes());
		this.relationships = relationships;
		// An empty prefix declares the package relationships namespace as the default one, so the
		// written elements need no prefix.
		mainNamespace = new Attribute("", "http://schemas.openxmlformats.org/package/2006/relationships");
		namespaces = new ArrayList<Attribute>();
		namespaces.add(mainNamespace);
	}

	@Override
	protected void writeContent(XmlOutput out) throws IOException {
		relationships.writeAll(out);
	}
}
