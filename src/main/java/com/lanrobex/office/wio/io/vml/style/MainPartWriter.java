package com.lanrobex.office.wio.io.vml.style;

import com.lanrobex.office.wio.a.b.style.BaseWriter;
import com.lanrobex.office.wio.a.b.style.VmlDocumentWriter;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

/**
 * Writes the main document part: the body with the paragraphs and tables of the main text, and
 * the properties of its last section.
 */
public final class MainPartWriter extends BaseWriter {

	public MainPartWriter(DocumentSource document) {
		super(document, "document".getBytes());
	}

	@Override
	protected void writeContent(XmlOutput out) throws IOException, ParseException2 {
		TextStory text = document.getDocument().getStyles();
		tableModel = text;
		tableWriter.setModel(text);
		out.startElement(WioTags.BODY);
		int length = text.getLength();
		writeRows(out, 0, length);
		((VmlDocumentWriter) out).writeTable(text.getProperties(Math.max(0, length - 1),
				TableElementType.sectionProperties));
		out.endElement(WioTags.BODY);
	}
}
