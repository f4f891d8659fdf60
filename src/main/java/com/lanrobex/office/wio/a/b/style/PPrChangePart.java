/*
 * Writes a paragraph-property change. Its attributes carry a revision id plus the two strings
 * given to setChange (the author from the old one, the date from the new one), and its content
 * writes a nested set of paragraph properties. setChange must be called first; with no paragraph
 * properties set, both attributes and content are skipped.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.formats.ooxml.DocxTokens;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.ObjectProperty;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

public final class PPrChangePart extends ElementWriter {

    StringProperty oldProps;
    StringProperty newProps;

    protected Bookmark paraProps;

    public PPrChangePart(DocumentSource context) {
        super("pPrChange".getBytes(), context);
    }

    public final void setChange(Bookmark parapropIn, StringProperty oldIn, StringProperty newIn) {
        oldProps = oldIn;
        newProps = newIn;
        paraProps = parapropIn;
    }

    @Override
    public final void writeAttributes(XmlOutput r) throws IOException {
        if (paraProps == null)
            return;

        // The id is read from the static RevisionCounter.count and incremented after use, so
        // successive changes that share that counter get increasing ids.
        r.writeAttribute(DocxTokens.ID, RevisionCounter.count);
        if (oldProps != null)
            r.writeAttribute(DocxTokens.AUTHOR, oldProps.value);
        if (newProps != null)
            r.writeAttribute(DocxTokens.DATE, newProps.value);
        RevisionCounter.count++;
    }

    @Override
    public final void writeContent(XmlOutput r) throws IOException, ParseException2 {
        if (paraProps == null)
            return;

        // Property 1804 holds the nested property set passed to writeParagraph, which requires the
        // writer to be a VmlDocumentWriter.
        ObjectProperty p = (ObjectProperty) paraProps.getProperty(1804);

        Bookmark m = p.getValue();

        ((VmlDocumentWriter)r).writeParagraph(m);

    }

}
