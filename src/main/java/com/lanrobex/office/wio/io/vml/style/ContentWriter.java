package com.lanrobex.office.wio.io.vml.style;

import com.lanrobex.office.wio.a.b.style.BaseWriter;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

/**
 * Writes a part that is one story, a header (hdr) or a footer (ftr): its paragraphs and tables
 * under the given root element.
 */
public final class ContentWriter extends BaseWriter {
	private final TextStory story;
	private final int offset;

	/**
	 * offset is where the story starts in the store of stories it belongs to.
	 */
	public ContentWriter(DocumentSource document, byte[] rootTag, TextStory story, int offset) {
		super(document, rootTag);
		this.story = story;
		this.offset = offset;
	}

	@Override
	protected void writeContent(XmlOutput out) throws IOException, ParseException2 {
		tableModel = story;
		tableWriter.setModel(story);
		tableWriter.setStartOffset(offset);
		writeRows(out, 0, story.getLength());
	}
}
