/*
 * Writes the docDefaults element through the ElementWriter template. writeContent wraps the
 * document's run defaults in a RUN_DEFAULTS element and its paragraph defaults in a
 * PARAGRAPH_DEFAULTS element, and hands each property set to the output's own writers.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

/**
 * Writes the document defaults of the styles part: the default run and paragraph properties.
 */
public final class DocDefaultsWriter extends ElementWriter {

	public DocDefaultsWriter(DocumentSource source) {
		super("docDefaults".getBytes(), source);
	}

	@Override
	public void writeContent(XmlOutput out) throws IOException, ParseException2 {
		DocumentDefaults defaults = source.getDocument().getMetadata();
		// The cast throws ClassCastException unless the output is a VmlDocumentWriter, which
		// supplies writeSection and writeParagraph.
		VmlDocumentWriter writer = (VmlDocumentWriter) out;
		out.startElement(WioTags.RUN_DEFAULTS);
		writer.writeSection(defaults.runDefault);
		out.endElement(WioTags.RUN_DEFAULTS);
		out.startElement(WioTags.PARAGRAPH_DEFAULTS);
		writer.writeParagraph(defaults.paragraphDefault);
		out.endElement(WioTags.PARAGRAPH_DEFAULTS);
	}
}
