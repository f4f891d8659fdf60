/*
 * Serializes a relative rectangle as an element in the empty namespace, followed by any stored
 * children. Its l, t, r and b attributes each appear only when the matching field is set. The
 * fields are strings written verbatim without conversion, and exceptions are printed to standard
 * error and not rethrown.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * ( a:CT_RelativeRect )
 */
public class RelativeRect extends com.lanrobex.office.ooxml.XmlElement {
        /**
         * Each edge is null until set. For example, with only left "10000" and bottom "5000" set,
         * the output carries l and b and omits t and r.
         */
        public String left;
        public String top;
        public String right;
        public String bottom;

        private List<com.lanrobex.office.ooxml.XmlElement> children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();

        /**
         * left, top, right and bottom are written as attributes when set, followed by the
         * children.
         */
        @Override
        public final void writeTo(com.lanrobex.office.ooxml.XmlElement e,
                XmlSerializer s, String tag) {
                try {
                        RelativeRect tmp = (RelativeRect) e;
                        s.startTag("", tag); // a:CT_RelativeRect
                        if (tmp.left != null) s.attribute("", "l", tmp.left);
                        if (tmp.top != null) s.attribute("", "t", tmp.top);
                        if (tmp.right != null) s.attribute("", "r", tmp.right);
                        if (tmp.bottom != null) s.attribute("", "b", tmp.bottom);
                        for (com.lanrobex.office.ooxml.XmlElement child : tmp.children) {
                                child.writeTo(child, s, child.tag);
                        }
                        s.endTag("", tag);
                } catch (Exception exception) {
                        System.err.println("CT_RelativeRect");
                        System.err.println(exception);
                }

        }
}
