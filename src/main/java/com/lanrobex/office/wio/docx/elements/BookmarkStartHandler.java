/*
 * Reads the attributes of a bookmarkStart element into a Bookmark and passes it to the sink from
 * startElement, without waiting for a closing tag. Every value is kept as the raw attribute
 * string.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Bookmark;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class BookmarkStartHandler extends LeafElementHandler {
    /**
     * Called once per startElement with the handler's single Bookmark instance.
     */
    private BookmarkStartSink listener;
    private Bookmark model;

    public static interface BookmarkStartSink {
        void accept(Bookmark o);
    }

    public BookmarkStartHandler(BookmarkStartSink listener) {
        super("bookmarkStart");
        this.listener = listener;
        this.model = new Bookmark();
        this.model.tag = "bookmarkStart";
    }

    @Override
    public final void startElement(String s, Attributes attributes,
                                     BaseXmlHandler handler) throws ParseException2 {
        super.startElement(s, attributes, handler);
        // Each attribute key is the prefix of the namespace at index -1 followed directly by the
        // local name, with nothing added between them; a prefix of "w:" would give "w:id".
        final String prefix = handler.findNamespaceByIndex(-1).prefix;
        String s2 = attributes.getValue(prefix + "id");
        // An absent attribute leaves the field unchanged. If startElement ran twice on one
        // handler, values from the first element would remain.
        if (s2 != null) {
            model.id = s2;
        }
        String s3 = attributes.getValue(prefix + "displacedByCustomXml");
        if (s3 != null) {
            model.displacedByCustomXml = s3;
        }
        String s4 = attributes.getValue(prefix + "colFirst");
        if (s4 != null) {
            model.colFirst = s4;
        }
        String s5 = attributes.getValue(prefix + "colLast");
        if (s5 != null) {
            model.colLast = s5;
        }
        String s6 = attributes.getValue(prefix + "name");
        if (s6 != null) {
            model.name = s6;
        }
        // Handed over from startElement rather than at the end of the element, so the sink
        // receives the model as soon as the tag opens.
        this.listener.accept(model);
    }

}
