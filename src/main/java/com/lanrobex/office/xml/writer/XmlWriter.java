/*
 * Subclasses write only the body, through writeContent. write frames that body with the header, a
 * newline and the root element, and puts the namespace declarations right after the root start
 * tag, before the body.
 */
package com.lanrobex.office.xml.writer;

import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.XmlConstants;

import java.io.IOException;
import java.util.List;

/**
 * Writes a whole part: the XML declaration, then the root element in mainNamespace declaring
 * namespaces, with writeContent's output inside.
 */
public abstract class XmlWriter {
	protected final byte[] rootTag;
	protected List<Attribute> namespaces;
	protected Attribute mainNamespace;

	public XmlWriter(byte[] rootTag) {
		this.rootTag = rootTag;
	}

	public void write(XmlOutput out) throws IOException, ParseException2 {
		out.writeRaw(XmlConstants.XML_HEADER);
		out.writeRaw(XmlConstants.XML_NEWLINE);
		// setNamespace returns the namespace it replaces, which is put back after the root closes,
		// so the output's namespace is the same after write as before it.
		Attribute previous = out.setNamespace(mainNamespace);
		out.startElement(rootTag);
		if (namespaces != null) {
			for (Attribute ns : namespaces)
				out.writeNamespace(ns);
		}
		writeContent(out);
		out.endElement(rootTag);
		out.setNamespace(previous);
	}

	protected abstract void writeContent(XmlOutput out) throws IOException, ParseException2;
}
