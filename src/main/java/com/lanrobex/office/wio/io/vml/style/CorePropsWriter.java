package com.lanrobex.office.wio.io.vml.style;

import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.util.ArrayList;

/**
 * Writes the core properties part of a new package; the model keeps none of them, so it is empty.
 */
public final class CorePropsWriter extends XmlWriter {

	public CorePropsWriter(DocumentSource source) {
		super("coreProperties".getBytes());
		mainNamespace = new Attribute("cp",
				"http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
		namespaces = new ArrayList<Attribute>();
		namespaces.add(mainNamespace);
		namespaces.add(new Attribute("dc", "http://purl.org/dc/elements/1.1/"));
		namespaces.add(new Attribute("dcterms", "http://purl.org/dc/terms/"));
	}

	@Override
	protected void writeContent(XmlOutput out) {
	}
}
