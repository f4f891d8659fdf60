package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * ( a:CT_RelativeRect )
 */
public class RelativeRect extends com.lanrobex.office.ooxml.XmlElement {
        public String left;
        public String top;
        public String right;
        public String bottom;

        private List<com.lanrobex.office.ooxml.XmlElement> children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();

        /**
         * Only children are emitted. left, top, right and bottom are not written as attributes
         * here.
         */
        @Override
        public final void writeTo(com.lanrobex.office.ooxml.XmlElement e,
                XmlSerializer s, String tag) {
                try {
                        RelativeRect tmp = (RelativeRect) e;
                        // Start and end tags use an empty namespace and must stay matched.
                        s.startTag("", tag); // a:CT_RelativeRect
                        for (com.lanrobex.office.ooxml.XmlElement child : tmp.children) {
                                child.writeTo(child, s, child.tag);
                        }
                        s.endTag("", tag);
                } catch (Exception exception) {
                        // Failures are printed to standard error and not passed to the caller.
                        System.err.println("CT_RelativeRect");
                        System.err.println(exception);
                }

        }
}
