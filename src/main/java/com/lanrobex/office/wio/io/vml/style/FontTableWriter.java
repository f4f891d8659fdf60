/*
 * Writes a fonts element in the w namespace, with the r namespace also declared, and one font
 * element per model font. The name comes from getTextAt and the other name from property 1706 of
 * getImageAt.
 */
package com.lanrobex.office.wio.io.vml.style;

import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes the font table part: each font of the model by its name (1700), with its other name
 * (1706) when it has one.
 */
public final class FontTableWriter extends XmlWriter {
	private final DocumentSource source;

	public FontTableWriter(DocumentSource source) {
		super("fonts".getBytes());
		this.source = source;
		namespaces = new ArrayList<Attribute>();
		namespaces.add(new Attribute("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
		// w is added after r, so it is declared second, and it is also the main namespace for the
		// element names.
		mainNamespace = new Attribute("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		namespaces.add(mainNamespace);
	}

	@Override
	protected void writeContent(XmlOutput out) throws IOException {
		DocumentInfo document = source.getDocument();
		// Runs getPageCount times and reads index i from both lists, so a font's name and its
		// properties share one index.
		for (int i = 0; i < document.getPageCount(); i++) {
			out.startElement(WioTags.FONT);
			out.writeAttribute(WioTags.NAME, document.getTextAt(i));
			Bookmark font = document.getImageAt(i);
			// A missing properties entry and a missing 1706 property both leave altName null, and
			// then no altName element is written.
			String altName = font == null ? null : font.getProperty(1706, (String) null);
			if (altName != null) {
				out.writeValueElement(WioTags.ALT_NAME, altName);
			}
			out.endElement(WioTags.FONT);
		}
	}
}
