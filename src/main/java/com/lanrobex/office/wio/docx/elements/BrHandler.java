/*
 * Reads the type and clear attributes of a br element into a Br and hands it to the sink from
 * startElement. Both values are kept as raw strings.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Br;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class BrHandler extends LeafElementHandler {
    private BrSink listener;
    private Br model;

    public static interface BrSink {
        void accept(Br o);
    }

    public BrHandler(BrSink listener) {
        super("br");
        this.listener = listener;
        this.model = new Br();
        this.model.tag = "br";
    }

    @Override
    public final void startElement(String s, Attributes attributes,
                                     BaseXmlHandler handler) throws ParseException2 {
        super.startElement(s, attributes, handler);
        // Keys are the namespace prefix at index -1 joined directly to the name, for example "w:"
        // and "type" give "w:type".
        final String prefix = handler.findNamespaceByIndex(-1).prefix;
        String s2 = attributes.getValue(prefix + "type");
        // A missing attribute leaves its field as constructed rather than setting a default.
        if (s2 != null) {
            model.type = s2;
        }
        String s3 = attributes.getValue(prefix + "clear");
        if (s3 != null) {
            model.clear = s3;
        }
        // The model is passed on immediately, because nothing arrives after the element opens.
        this.listener.accept(model);
    }

}
