package com.lanrobex.office.wio.vml;

import com.lanrobex.office.customxml.TxbxContent;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.wio.docmodel.journal.SectionStore;

import java.io.IOException;
import java.util.List;

/**
 * Reads the text of a VML shape's text box into a story of its own in the model.
 */
final class TextboxConverter {
	/** The shape the text box belongs to. */
	final XmlElement element;
	private final DocxReader reader;
	/** The story read, or null before convert. */
	SectionStore content;

	TextboxConverter(XmlElement element, DocxReader reader) {
		this.element = element;
		this.reader = reader;
	}

	/** Reads the blocks of the text box of the shape with this id. */
	void convert(String shapeId, List<TxbxContent> blocks) throws IOException {
		BodyConverter converter = new BodyConverter(element, reader);
		converter.readSubDocument(shapeId, blocks);
		content = converter.document;
	}
}
