/*
 * Builds the root "settings" element of a document. The constructor fills the inherited namespace
 * list with prefix and URI pairs and keeps the "w" pair as the main namespace. writeContent then
 * writes a zoom element with percent 100 and a defaultTabStop element with value 708, and lets the
 * source's readRecord write the rest of the content into the same output. writeContent casts its
 * output to VmlDocumentWriter, so it needs an output of that type.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.DocumentSource;

import java.io.IOException;
import java.util.LinkedList;

/**
 * The settings part of a new document: its root "settings" element. The constructor declares every
 * namespace prefix used in the output.
 */
public final class DocumentWriter extends com.lanrobex.office.xml.writer.XmlWriter {
	protected DocumentSource source;
	
	public DocumentWriter(DocumentSource source) {
		super("settings".getBytes());
		
		this.source = source;
		
		this.namespaces = new LinkedList<com.lanrobex.office.xml.writer.Attribute>();
		
		this.namespaces.add(new com.lanrobex.office.xml.writer.Attribute("o", "urn:schemas-microsoft-com:office:office"));
		this.namespaces.add(new com.lanrobex.office.xml.writer.Attribute("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
		this.namespaces.add(new com.lanrobex.office.xml.writer.Attribute("m", "http://schemas.openxmlformats.org/officeDocument/2006/math"));
		this.namespaces.add(new com.lanrobex.office.xml.writer.Attribute("v", "urn:schemas-microsoft-com:vml"));
		this.namespaces.add(new com.lanrobex.office.xml.writer.Attribute("w10", "urn:schemas-microsoft-com:office:word"));
		this.mainNamespace = new com.lanrobex.office.xml.writer.Attribute("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		// The main namespace is the same object as this list entry, so it is declared once along
		// with the others.
		this.namespaces.add(this.mainNamespace);
		this.namespaces.add(new com.lanrobex.office.xml.writer.Attribute("sl", "http://schemas.openxmlformats.org/schemaLibrary/2006/main"));
	}
	
	@Override
	public final void writeContent(com.lanrobex.office.xml.writer.XmlOutput out) throws IOException {
		
		((VmlDocumentWriter)out).writeIntAttributeElement("zoom".getBytes(), "percent".getBytes(), 100);
		
		((VmlDocumentWriter)out).writeIntAttributeElement("defaultTabStop".getBytes(), com.lanrobex.office.xml.XmlConstants.VAL, 708);
		
		source.readRecord(out);
	}
}
