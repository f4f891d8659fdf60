/*
 * Writes a DrawingML scene element that carries no attributes, only its stored children in list
 * order, each under its own tag. Any exception is printed to standard error, labeled with the
 * element type, and not rethrown.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * ( a:CT_Scene3D )
 */
public class Scene3D extends com.lanrobex.office.ooxml.XmlElement {
        private List<com.lanrobex.office.ooxml.XmlElement> children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();

        @Override
        public final void writeTo(com.lanrobex.office.ooxml.XmlElement e,
                XmlSerializer s, String tag) {
                try {
                        Scene3D tmp = (Scene3D) e;
                        s.startTag(
                                "http://schemas.openxmlformats.org/drawingml/2006/main",
                                tag); // a:CT_Scene3D
                        for (com.lanrobex.office.ooxml.XmlElement child : tmp.children) {
                                // Passing child as both receiver and argument keeps each child's
                                // writeTo reading its own fields.
                                child.writeTo(child, s, child.tag);
                        }
                        s.endTag("http://schemas.openxmlformats.org/drawingml/2006/main",
                                tag);
                } catch (Exception exception) {
                        System.err.println("CT_Scene3D");
                        System.err.println(exception);
                }

        }
}
