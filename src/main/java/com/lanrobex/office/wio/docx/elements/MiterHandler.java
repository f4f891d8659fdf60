/*
 * Reads a miter line join, with its optional lim attribute, into a LineJoinMiterProperties model
 * that is passed to the listener at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.drawingml2.LineJoinMiterProperties;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class MiterHandler extends LeafElementHandler {
    private LineJoinMiterProperties model;
    private Listener listener;

    public MiterHandler(Listener listener) {
        super(-1000, "miter");
        this.listener = listener;
        model = new LineJoinMiterProperties();
        model.tag = "miter";
    }

    @Override
    public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, attributes, handler);

        String value = attributes.getValue("lim");
        if (value != null) {
            // The limit is stored as text with no numeric check, and the attribute is looked up
            // without a namespace prefix; if it is absent, the field keeps its prior value.
            model.limit = value;
        }
        listener.accept(model);
    }

    public interface Listener {
        void accept(LineJoinMiterProperties miter);
    }
}
