/*
 * Serializes a size as one element with cx and cy attributes in the empty namespace, followed by
 * any stored children in list order. writeTo takes every value from its argument rather than the
 * receiver, and prints any exception to standard error instead of throwing it.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * ( a:CT_PositiveSize2D )
 */
public class PositiveSize2D extends com.lanrobex.office.ooxml.XmlElement {
        public Long width;
        public Long height;

        private List<com.lanrobex.office.ooxml.XmlElement> children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();

        @Override
        public final void writeTo(com.lanrobex.office.ooxml.XmlElement e,
                XmlSerializer s, String tag) {
                try {
                        PositiveSize2D tmp = (PositiveSize2D) e;
                        s.startTag("", tag); // a:CT_PositiveSize2D
                        // width and height are both required: a null one throws
                        // NullPointerException here, which the catch below prints.
                        s.attribute("", "cx", tmp.width.toString());
                        s.attribute("", "cy", tmp.height.toString());
                        for (com.lanrobex.office.ooxml.XmlElement child : tmp.children) {
                                child.writeTo(child, s, child.tag);
                        }
                        s.endTag("", tag);
                } catch (Exception exception) {
                        System.err.println("CT_PositiveSize2D");
                        System.err.println(exception);
                }

        }
}
