/*
 * Produces the root "styles" part, declaring the "r" relationships namespace and the "w" main
 * namespace, with "w" set as main. Its content is the document defaults block followed by the
 * style elements, and both writers are built on the same DocumentSource.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.util.LinkedList;

public final class StylesPartWriter extends XmlWriter {

	public StylesPartWriter(DocumentSource docSource) {
		super("styles".getBytes());
		namespaces = new LinkedList<Attribute>();
		namespaces.add(new Attribute("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
		mainNamespace = new Attribute("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		namespaces.add(mainNamespace);
		docDefaults = new DocDefaultsWriter(docSource);
		styleWriter = new StyleWriter(docSource);
	}

	DocDefaultsWriter docDefaults;
	StyleWriter styleWriter;

	@Override
	public final void writeContent(XmlOutput xser) throws IOException, ParseException2 {
		// Defaults must come before the style list, which writeStyles emits entry by entry.
		docDefaults.write(xser);
		styleWriter.writeStyles(xser);
	}

}
