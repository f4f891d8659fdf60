package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.xml.XmlException;
import com.lanrobex.office.xml.writer.Record2;

import java.io.IOException;

/**
 * Base of the writers of one property element (pPr, rPr, sectPr, tblPr, trPr, tcPr, style...):
 * write gives its start tag with the attributes writeAttributes adds, the body writeBody writes,
 * and its end tag; an element with no body closes as an empty one.
 */
public abstract class ElementWriter {
	protected final byte[] tag;
	/** The document being written. */
	protected final DocumentSource source;

	protected ElementWriter(byte[] tag, DocumentSource source) {
		this.tag = tag;
		this.source = source;
	}

	public void write(Record2 out) throws IOException, XmlException {
		out.startElement(tag);
		writeAttributes(out);
		writeBody(out);
		out.endElement();
	}

	/** Adds the element's attributes; none by default. */
	public void writeAttributes(Record2 out) throws IOException {
	}

	/** Writes the element's children. */
	public abstract void writeBody(Record2 out) throws IOException, XmlException;
}
