/*
 * Serializes preset geometry as an element in the empty namespace with a required prst attribute,
 * followed by its children in insertion order. Children enter the list through addChild, and a
 * GeomGuideList child is also kept in adjustValues. Writing errors are printed and then rethrown
 * unchecked.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * ( a:CT_PresetGeometry2D )
 */
public class PresetGeometry2D extends com.lanrobex.office.ooxml.XmlElement {
        public String preset;
        /**
         * Points at the most recently added GeomGuideList; earlier ones stay in children and are
         * still written.
         */
        public GeomGuideList adjustValues;

        private List<com.lanrobex.office.ooxml.XmlElement> children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();

        public final void addChild(com.lanrobex.office.ooxml.XmlElement e) {
                children.add(e);
                if (GeomGuideList.class.isInstance(e)) {
                        adjustValues = (GeomGuideList) e;
                }
        }

        @Override
        public final void writeTo(com.lanrobex.office.ooxml.XmlElement e,
                XmlSerializer s, String tag) {
                try {
                        PresetGeometry2D tmp = (PresetGeometry2D) e;
                        s.startTag("", tag); // a:CT_PresetGeometry2D
                        // preset must be non-null: toString on null throws, which reaches the
                        // catch and is rethrown.
                        s.attribute("", "prst", tmp.preset.toString());
                        for (com.lanrobex.office.ooxml.XmlElement child : tmp.children) {
                                child.writeTo(child, s, child.tag);
                        }
                        s.endTag("", tag);
                } catch (Exception exception) {
                        // Failures are printed to standard error and passed on to the caller.
                        System.err.println("CT_PresetGeometry2D");
                        System.err.println(exception);
                        throw new RuntimeException(exception);
                }

        }
}
