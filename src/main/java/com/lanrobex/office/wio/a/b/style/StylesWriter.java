/*
 * Writes one rPrChange element per write call, after setProperties has supplied the revision and
 * its optional author and date. The attributes come first: an id from the RevisionCounter shared
 * with the other revision writers, then the author and date. The content is the prior properties,
 * written by the VmlDocumentWriter the output must be.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.ObjectProperty;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

/**
 * Writes an rPrChange revision: its id, author and date, and the run properties before the change
 * (1805 of the revision's properties).
 */
public final class StylesWriter extends ElementWriter {
	private Bookmark revision;
	private StringProperty author, date;

	public StylesWriter(DocumentSource source) {
		super("rPrChange".getBytes(), source);
	}

	public void setProperties(Bookmark revision, StringProperty author, StringProperty date) {
		this.revision = revision;
		this.author = author;
		this.date = date;
	}

	@Override
	public void writeAttributes(XmlOutput out) throws IOException {
		// Post-increment: this element gets the current count, and the next revision mark written
		// here or in TableWriter gets one more.
		out.writeAttribute(WioTags.ID, RevisionCounter.count++);
		out.writeAttribute(WioTags.AUTHOR, author == null ? "" : author.value);
		if (date != null) {
			out.writeAttribute(WioTags.DATE, date.value);
		}
	}

	@Override
	public void writeContent(XmlOutput out) throws IOException, ParseException2 {
		// revision must be set before this runs. When 1805 is missing, the element is still
		// written, holding an empty Bookmark's properties.
		ObjectProperty before = (ObjectProperty) revision.getProperty(1805);
		((VmlDocumentWriter) out).writeSection(before == null ? new Bookmark() : before.getValue());
	}
}
