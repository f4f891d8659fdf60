/*
 * Parses a line-end element whose name the caller chooses, reading type, w and len into a
 * LineEndProperties model that goes to the listener at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.drawingml2.LineEndProperties;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class LineEndHandler extends LeafElementHandler {
    private LineEndProperties model;
    private Listener listener;

    public LineEndHandler(Listener listener, String name) {
        super(-1000, name);
        this.listener = listener;
        model = new LineEndProperties();
        // The same name is used for the element match and for model.tag, which is how headEnd and
        // tailEnd results can be told apart by tag.
        model.tag = name;
    }

    @Override
    public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, attributes, handler);

        // Attributes are looked up without a namespace prefix and kept as text; w and len fill
        // width and length.
        String value = attributes.getValue("type");
        if (value != null) {
            model.type = value;
        }
        value = attributes.getValue("w");
        if (value != null) {
            model.width = value;
        }
        value = attributes.getValue("len");
        if (value != null) {
            model.length = value;
        }
        listener.accept(model);
    }

    public interface Listener {
        void accept(LineEndProperties lineend);
    }
}
