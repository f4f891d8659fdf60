package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.docmodel.journal.SectionStore;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

/**
 * Writes the text of a shape's text box (txbxContent) in the word processing namespace: the
 * paragraphs and tables of the shape's story.
 */
public final class ShapeTextWriter extends BaseWriter {
	private final LayoutItem shape;

	public ShapeTextWriter(DocumentSource document, LayoutItem shape) {
		super(document, "txbxContent".getBytes());
		this.shape = shape;
	}

	/** The element alone, inside the part being written. */
	@Override
	public void write(XmlOutput out) throws IOException, ParseException2 {
		Attribute previous = out.setNamespace(mainNamespace);
		out.startElement(rootTag);
		writeContent(out);
		out.endElement(rootTag);
		out.setNamespace(previous);
	}

	@Override
	protected void writeContent(XmlOutput out) throws IOException, ParseException2 {
		SectionStore text = shape.getTransform().textFormat;
		tableModel = text;
		tableWriter.setModel(text);
		if (text.getLength() == 0) {
			out.startElement(WioTags.P);
			out.closeEmptyElement();
		}
		writeRows(out, 0, text.getLength());
	}
}
