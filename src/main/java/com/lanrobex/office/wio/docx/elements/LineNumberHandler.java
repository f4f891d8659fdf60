/*
 * Reads the lnNumType element into a LineNumbering model, with attribute names prefixed by the
 * namespace prefix for index -1, and passes the model to the listener at the start tag. countBy
 * and start are parsed as integers; distance and restart stay text.
 */
package com.lanrobex.office.wio.docx.elements;

import java.math.BigInteger;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.LineNumbering;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class LineNumberHandler extends LeafElementHandler {
    private LineNumbering model;
    private Listener listener;

    public LineNumberHandler(Listener listener) {
        super("lnNumType");
        this.listener = listener;
        model = new LineNumbering();
        model.tag = "lnNumType";
    }

    @Override
    public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(s, attributes, handler);

        String p = handler.findNamespaceByIndex(-1).prefix;

        String value = attributes.getValue(p + "countBy");
        if (value != null) {
            // Parsing goes through Long.parseLong, so "5" becomes BigInteger 5, while "5.0" or a
            // value past the long range throws NumberFormatException before the listener is
            // reached.
            model.countBy = BigInteger.valueOf(Long.parseLong(value));
        }
        value = attributes.getValue(p + "start");
        if (value != null) {
            model.start = BigInteger.valueOf(Long.parseLong(value));
        }
        value = attributes.getValue(p + "distance");
        if (value != null) {
            model.distance = value;
        }
        value = attributes.getValue(p + "restart");
        if (value != null) {
            model.restart = value;
        }
        listener.accept(model);
    }

    public interface Listener {
        void accept(LineNumbering linenumbering);
    }
}
