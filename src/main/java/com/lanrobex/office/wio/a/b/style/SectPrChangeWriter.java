/*
 * Writes a section change element ("sectPrChange") whose content is the Bookmark held in property
 * 1808, written through VmlDocumentWriter.writeTable. Its attributes are written only when props,
 * before and after are all set: id from the shared RevisionCounter.count, author from before and
 * date from after.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.xml.ParseException2;

import java.io.IOException;

public final class SectPrChangeWriter extends ElementWriter {
	protected com.lanrobex.office.wio.docmodel.properties.Bookmark props;
	StringProperty before, after;
	
	public SectPrChangeWriter(DocumentSource source) {
		super("sectPrChange".getBytes(), source);
	}
	
	@Override
	public final void writeContent(com.lanrobex.office.xml.writer.XmlOutput out) throws IOException, ParseException2 {
		
		if (props == null)
			return;
		
		com.lanrobex.office.wio.docmodel.properties.ObjectProperty op = (com.lanrobex.office.wio.docmodel.properties.ObjectProperty)props.getProperty(1808);
		com.lanrobex.office.wio.docmodel.properties.Bookmark map = op.getValue();
		((VmlDocumentWriter)out).writeTable(map);
		
	}
	
	@Override
	public final void writeAttributes(com.lanrobex.office.xml.writer.XmlOutput out) throws IOException {
		if (props == null || before == null || after == null) {
			return;
		}
		
		out.writeAttribute(WioTags.ID, RevisionCounter.count);
		if (before != null) {
			out.writeAttribute(WioTags.AUTHOR, before.value);
		}
		if (after != null) {
			out.writeAttribute(WioTags.DATE, after.value);	
		}
		// Incrementing after the write gives the next written change a new id; skipped elements
		// leave the counter unchanged.
		RevisionCounter.count++;
	}
}
