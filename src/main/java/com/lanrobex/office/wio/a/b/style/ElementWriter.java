package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

/**
 * Base of the writers of one property element (pPr, rPr, sectPr, tblPr, trPr, tcPr, style...):
 * write gives its start tag with the attributes writeAttributes adds, the children writeContent
 * writes, and its end tag; an element with no children closes as an empty one.
 */
public abstract class ElementWriter {
	protected final byte[] tag;
	/** The document being written. */
	protected final DocumentSource source;

	protected ElementWriter(byte[] tag, DocumentSource source) {
		this.tag = tag;
		this.source = source;
	}

	public void write(XmlOutput out) throws IOException, ParseException2 {
		out.startElement(tag);
		writeAttributes(out);
		writeContent(out);
		out.endElement();
	}

	/** Adds the element's attributes; none by default. */
	public void writeAttributes(XmlOutput out) throws IOException {
	}

	/** Writes the element's children. */
	public abstract void writeContent(XmlOutput out) throws IOException, ParseException2;
}
