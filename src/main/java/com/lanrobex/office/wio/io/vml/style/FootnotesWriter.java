package com.lanrobex.office.wio.io.vml.style;

import com.lanrobex.office.wio.a.b.style.BaseWriter;
import com.lanrobex.office.wio.a.b.style.TableWriter;
import com.lanrobex.office.wio.docmodel.EntryList;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

/**
 * Writes the footnotes part: the separator (id 0) and continuation separator (id 1) that the
 * settings name, then each note of the model with the id its reference in the text gets, its
 * number from TableWriter.FIRST_NOTE_ID.
 */
public class FootnotesWriter extends BaseWriter {
	private final byte[] noteTag;

	public FootnotesWriter(DocumentSource document) {
		this(document, "footnotes".getBytes(), WioTags.FOOTNOTE);
	}

	FootnotesWriter(DocumentSource document, byte[] rootTag, byte[] noteTag) {
		super(document, rootTag);
		this.noteTag = noteTag;
	}

	/** The model's notes of this kind. */
	EntryList getNotes() {
		return document.getDocument().getNotes();
	}

	/** Tells the settings the id of a separator: slot 1 the separator, 2 the continuation one. */
	void setSeparator(int slot, int id) {
		document.setExtent(slot, id);
	}

	@Override
	protected final void writeContent(XmlOutput out) throws IOException, ParseException2 {
		writeSeparator(out, 0, WioTags.SEPARATOR_TYPE);
		writeSeparator(out, 1, WioTags.CONTINUATION_SEPARATOR);
		setSeparator(1, 0);
		setSeparator(2, 1);
		EntryList notes = getNotes();
		for (int i = 0; i < notes.getCount(); i++) {
			TextStory note = notes.getEntryAt(i);
			out.startElement(noteTag);
			out.writeAttribute(WioTags.ID, TableWriter.FIRST_NOTE_ID + i);
			tableModel = note;
			tableWriter.setModel(note);
			if (note.getLength() == 0) {
				out.startElement(WioTags.P);
				out.closeEmptyElement();
			}
			writeRows(out, 0, note.getLength());
			out.endElement(noteTag);
		}
	}

	private void writeSeparator(XmlOutput out, int id, byte[] kind) throws IOException {
		out.startElement(noteTag);
		out.writeAttribute(WioTags.TYPE, kind);
		out.writeAttribute(WioTags.ID, id);
		out.startElement(WioTags.P);
		out.startElement(WioTags.R);
		out.startElement(kind);
		out.closeEmptyElement();
		out.endElement(WioTags.R);
		out.endElement(WioTags.P);
		out.endElement(noteTag);
	}
}
