/*
 * Reads the ind element's indentation attributes into one Indentation model and passes it to the
 * listener at the start tag. Each of six measures comes in two forms: a plain value kept as text,
 * and a Chars variant parsed into a BigInteger. Lookups use the prefix found for namespace index
 * -1, so they match only names written with that prefix.
 */
package com.lanrobex.office.wio.docx.elements;

import java.math.BigInteger;

import com.lanrobex.office.customxml.Indentation;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;

public final class IndentHandler extends LeafElementHandler {
    private Indentation model;
    private Listener listener;

    public IndentHandler(Listener listener) {
        super("ind");
        this.listener = listener;
        model = new Indentation();
        model.tag = "ind";
    }

    @Override
    public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(s, attributes, handler);

        // attribute names carry the namespace prefix
        String p = handler.findNamespaceByIndex(-1).prefix;

        // The prefix is concatenated directly, so it must already contain any separator. Plain
        // values are stored as text without validation, and an absent attribute leaves its field
        // as it was.
        String value = attributes.getValue(p + "start");
        if (value != null) {
            model.start = value;
        }
        value = attributes.getValue(p + "startChars");
        if (value != null) {
            // Parsing goes through Long first, so "240" becomes BigInteger 240, while "1.5" or a
            // number beyond the long range throws NumberFormatException and the listener is never
            // called.
            model.startChars = BigInteger.valueOf(Long.parseLong(value));
        }
        value = attributes.getValue(p + "end");
        if (value != null) {
            model.end = value;
        }
        value = attributes.getValue(p + "endChars");
        if (value != null) {
            model.endChars = BigInteger.valueOf(Long.parseLong(value));
        }
        value = attributes.getValue(p + "left");
        if (value != null) {
            model.left = value;
        }
        value = attributes.getValue(p + "leftChars");
        if (value != null) {
            model.leftChars = BigInteger.valueOf(Long.parseLong(value));
        }
        value = attributes.getValue(p + "right");
        if (value != null) {
            model.right = value;
        }
        value = attributes.getValue(p + "rightChars");
        if (value != null) {
            model.rightChars = BigInteger.valueOf(Long.parseLong(value));
        }
        value = attributes.getValue(p + "hanging");
        if (value != null) {
            model.hanging = value;
        }
        value = attributes.getValue(p + "hangingChars");
        if (value != null) {
            model.hangingChars = BigInteger.valueOf(Long.parseLong(value));
        }
        value = attributes.getValue(p + "firstLine");
        if (value != null) {
            model.firstLine = value;
        }
        value = attributes.getValue(p + "firstLineChars");
        if (value != null) {
            model.firstLineChars = BigInteger.valueOf(Long.parseLong(value));
        }
        // Reached only after all twelve lookups succeed, so the listener always sees every
        // attribute that was present.
        listener.accept(model);
    }

    public interface Listener {
        void accept(Indentation indent);
    }
}
