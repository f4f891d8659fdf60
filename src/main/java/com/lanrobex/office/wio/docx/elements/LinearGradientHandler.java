/*
 * Reads a lin element's angle and scaled flag into a LinearShadeProperties model and hands it to
 * the listener as soon as the start tag is read.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.drawingml2.LinearShadeProperties;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class LinearGradientHandler extends LeafElementHandler {
    private LinearShadeProperties model;
    private Listener listener;

    public LinearGradientHandler(Listener listener) {
        super(-1000, "lin");
        this.listener = listener;
        model = new LinearShadeProperties();
        model.tag = "lin";
    }

    @Override
    public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, attributes, handler);

        String value = attributes.getValue("ang");
        if (value != null) {
            // The angle must be integer text: "5400000" becomes 5400000, while a decimal throws
            // NumberFormatException and the listener is never called.
            model.angle = Long.valueOf(value);
        }
        value = attributes.getValue("scaled");
        if (value != null) {
            // scaled is kept as the raw attribute text and is not converted to a boolean.
            model.scaled = value;
        }
        listener.accept(model);
    }

    public interface Listener {
        void accept(LinearShadeProperties linearshade);
    }
}
