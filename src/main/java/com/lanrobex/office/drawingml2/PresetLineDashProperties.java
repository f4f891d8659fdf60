/*
 * Writes a preset line dash element in the DrawingML main namespace, with an optional val
 * attribute and then any stored children in list order. writeTo takes its data from the argument
 * it is given. An exception is printed to standard error with the element type name rather than
 * thrown.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * ( a:CT_PresetLineDashProperties )
 */
public class PresetLineDashProperties extends
        com.lanrobex.office.ooxml.XmlElement {
        /**
         * Any non-null string is written unchanged as the val attribute.
         */
        public String value;

        private List<com.lanrobex.office.ooxml.XmlElement> children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();

        @Override
        public final void writeTo(com.lanrobex.office.ooxml.XmlElement e,
                XmlSerializer s, String tag) {
                try {
                        PresetLineDashProperties tmp = (PresetLineDashProperties) e;
                        s.startTag(
                                "http://schemas.openxmlformats.org/drawingml/2006/main",
                                tag); // a:CT_PresetLineDashProperties
                        // val is optional and is omitted when value is null.
                        if (tmp.value != null) {
                                s.attribute("", "val", tmp.value.toString());
                        }
                        for (com.lanrobex.office.ooxml.XmlElement child : tmp.children) {
                                // Children are written after the attribute because the serializer
                                // takes attributes only while the start tag is open.
                                child.writeTo(child, s, child.tag);
                        }
                        s.endTag("http://schemas.openxmlformats.org/drawingml/2006/main",
                                tag);
                } catch (Exception exception) {
                        System.err.println("CT_PresetLineDashProperties");
                        System.err.println(exception);
                }

        }
}
