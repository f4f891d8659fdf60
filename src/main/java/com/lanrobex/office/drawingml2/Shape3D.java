/*
 * Serializes 3D shape properties as one DrawingML element whose four attributes are always
 * written, followed by child elements in the order addChild received them. The attribute fields
 * start from values parsed by the shared converters, so an untouched instance still writes z,
 * extrusionH, contourW and prstMaterial. writeTo prints any exception to standard error and
 * returns normally.
 */
package com.lanrobex.office.drawingml2;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * ( a:CT_Shape3D )
 */
public class Shape3D extends com.lanrobex.office.ooxml.XmlElement {
        /**
         * Each default comes from Converter parsing a literal: "0" for z, extrusionHeight and
         * contourWidth, and "warmMatte" for material. Set a field to null and writeTo fails on its
         * toString.
         */
        public String z = Converter.STRING_CONVERTER
                .parse("0");
        public Long extrusionHeight = Converter.LONG_CONVERTER
                .parse("0");
        public Long contourWidth = Converter.LONG_CONVERTER
                .parse("0");
        public String material = Converter.STRING_CONVERTER
                .parse("warmMatte");

        private List<com.lanrobex.office.ooxml.XmlElement> children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();

        /**
         * Appends the bevelT, bevelB, extrusionClr, contourClr or extLst child; they are written in
         * insertion order.
         */
        public final void addChild(com.lanrobex.office.ooxml.XmlElement e) {
                children.add(e);
        }

        @Override
        public final void writeTo(com.lanrobex.office.ooxml.XmlElement e,
                XmlSerializer s, String tag) {
                try {
                        Shape3D tmp = (Shape3D) e;
                        s.startTag(
                                "http://schemas.openxmlformats.org/drawingml/2006/main",
                                tag); // a:CT_Shape3D
                        // Attributes follow a fixed order and must all precede the first child,
                        // since the serializer accepts attributes only before content.
                        s.attribute("", "z", tmp.z.toString());
                        s.attribute("", "extrusionH",
                                tmp.extrusionHeight.toString());
                        s.attribute("", "contourW", tmp.contourWidth.toString());
                        s.attribute("", "prstMaterial", tmp.material.toString());
                        for (com.lanrobex.office.ooxml.XmlElement child : tmp.children) {
                                child.writeTo(child, s, child.tag);
                        }
                        s.endTag("http://schemas.openxmlformats.org/drawingml/2006/main",
                                tag);
                } catch (Exception exception) {
                        System.err.println("CT_Shape3D");
                        System.err.println(exception);
                }

        }
}
