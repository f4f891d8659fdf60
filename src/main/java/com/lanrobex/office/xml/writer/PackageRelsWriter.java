/*
 * Writes the package relationships part, with rId1 pointing at the main document and rId2 at the
 * core properties, each written through XmlOutput.write.
 */
package com.lanrobex.office.xml.writer;

import com.lanrobex.office.xml.PackageInfo;
import com.lanrobex.office.xml.Relationship;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes a package's _rels/.rels: its main document and its core properties.
 */
public final class PackageRelsWriter extends XmlWriter {
	private final PackageInfo info;

	public PackageRelsWriter(PackageInfo info) {
		super("Relationships".getBytes());
		this.info = info;
		// An empty name is the form that XmlOutput.writeNamespace writes as a plain xmlns
		// declaration.
		mainNamespace = new Attribute("", "http://schemas.openxmlformats.org/package/2006/relationships");
		namespaces = new ArrayList<Attribute>();
		namespaces.add(mainNamespace);
	}

	@Override
	protected void writeContent(XmlOutput out) throws IOException {
		out.write(new Relationship("rId1", info.documentPath,
				"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", null));
		// rId2 is written only when a core properties path is known.
		if (info.corePath != null)
			out.write(new Relationship("rId2", info.corePath,
					"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", null));
	}
}
