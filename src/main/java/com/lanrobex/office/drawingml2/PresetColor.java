/*
 * Holds a preset DrawingML color, made of its val name plus an ordered list of color-transform
 * children, and writes it back out as XML in the DrawingML main namespace. addChild is the only
 * way into the list: it appends the child and, checking the child's class and then its tag, also
 * points one typed field at it for direct lookup. writeTo walks the list through childIterator, so
 * output order is insertion order and the typed fields play no part in writing. Exceptions during
 * writing are printed to standard error and not rethrown.
 */
package com.lanrobex.office.drawingml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * ( a:CT_PresetColor )
 */
public class PresetColor extends com.lanrobex.office.ooxml.XmlElement {
        /**
         * Name written as the val attribute. It is required, since writeTo calls toString on it
         * without a null check.
         */
        public String value;
        /**
         * This and the following typed fields are shortcuts filled by addChild. Assigning one
         * directly does not add the element to children, so it would not be written.
         */
        public FixedPercentage complement;
        public InverseTransform gamma;
        public InverseGammaTransform system;
        public Angle hueShift;
        public ComplementTransform hsl;
        public GammaTransform scRgb;
        public PositiveFixedAngle gray;
        public PositiveFixedPercentage alpha;
        public GrayscaleTransform invGamma;
        public PositivePercentage alphaMod;
        public PositiveFixedPercentage tint;
        public PositiveFixedPercentage shade;
        public PositivePercentage hueMod;
        public Percentage satOff;
        public Percentage satMod;
        public Percentage lumOff;
        public Percentage lumMod;
        public Percentage redOff;
        public Percentage redMod;
        public Percentage greenOff;
        public Percentage greenMod;
        public Percentage blueOff;
        public Percentage blueMod;
        public Percentage sat;
        public Percentage lum;
        public Percentage red;
        public Percentage green;
        public Percentage blue;

        /**
         * Ordered store of every added child, duplicates included; this list alone decides what
         * writeTo emits.
         */
        private List<com.lanrobex.office.ooxml.XmlElement> children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();

        /**
         * Returns the list's own iterator, so elements come back in the order addChild received
         * them.
         */
        public final Iterator<com.lanrobex.office.ooxml.XmlElement> childIterator() {
                return children.iterator();
        }

        // Stores the child and also keeps it in the field matching its type and tag.
        public final void addChild(com.lanrobex.office.ooxml.XmlElement e) {
                // The child is appended before any type test, so a child matching no branch, or
                // carrying a tag no branch names, is still serialized.
                children.add(e);
                // Branches are tried top to bottom and the first class that matches wins, so at
                // most one field is set per child. A second child with the same class and tag
                // replaces the field, but both stay in the list and both are written.
                if (PositiveFixedPercentage.class.isInstance(e)) {
                        PositiveFixedPercentage x = (PositiveFixedPercentage) e;
                        if (x.tag.equals("tint")) {
                                tint = x;
                        } else if (x.tag.equals("shade")) {
                                shade = x;
                        } else if (x.tag.equals("alpha")) {
                                alpha = x;
                        }
                } else if (ComplementTransform.class.isInstance(e)) {
                        hsl = (ComplementTransform) e;
                } else if (InverseTransform.class.isInstance(e)) {
                        gamma = (InverseTransform) e;
                } else if (GrayscaleTransform.class.isInstance(e)) {
                        invGamma = (GrayscaleTransform) e;
                } else if (FixedPercentage.class.isInstance(e)) {
                        complement = (FixedPercentage) e;
                } else if (PositivePercentage.class.isInstance(e)) {
                        PositivePercentage x = (PositivePercentage) e;
                        if (x.tag.equals("alphaMod")) {
                                alphaMod = x;
                        } else if (x.tag.equals("hueMod")) {
                                hueMod = x;
                        }
                } else if (PositiveFixedAngle.class.isInstance(e)) {
                        gray = (PositiveFixedAngle) e;
                } else if (Angle.class.isInstance(e)) {
                        hueShift = (Angle) e;
                } else if (Percentage.class.isInstance(e)) {
                        // Example: a Percentage tagged "lumMod" that reaches this branch is stored
                        // in lumMod; one tagged "hue" matches no tag here and sets no field.
                        Percentage x = (Percentage) e;
                        if (x.tag.equals("sat")) {
                                sat = x;
                        } else if (x.tag.equals("satOff")) {
                                satOff = x;
                        } else if (x.tag.equals("satMod")) {
                                satMod = x;
                        } else if (x.tag.equals("lum")) {
                                lum = x;
                        } else if (x.tag.equals("lumOff")) {
                                lumOff = x;
                        } else if (x.tag.equals("lumMod")) {
                                lumMod = x;
                        } else if (x.tag.equals("red")) {
                                red = x;
                        } else if (x.tag.equals("redOff")) {
                                redOff = x;
                        } else if (x.tag.equals("redMod")) {
                                redMod = x;
                        } else if (x.tag.equals("green")) {
                                green = x;
                        } else if (x.tag.equals("greenOff")) {
                                greenOff = x;
                        } else if (x.tag.equals("greenMod")) {
                                greenMod = x;
                        } else if (x.tag.equals("blue")) {
                                blue = x;
                        } else if (x.tag.equals("blueOff")) {
                                blueOff = x;
                        } else if (x.tag.equals("blueMod")) {
                                blueMod = x;
                        }
                } else if (GammaTransform.class.isInstance(e)) {
                        scRgb = (GammaTransform) e;
                } else if (InverseGammaTransform.class.isInstance(e)) {
                        system = (InverseGammaTransform) e;
                }
        }

        @Override
        public final void writeTo(com.lanrobex.office.ooxml.XmlElement e,
                XmlSerializer s, String tag) {
                try {
                        PresetColor tmp = (PresetColor) e;
                        s.startTag(
                                "http://schemas.openxmlformats.org/drawingml/2006/main",
                                tag); // a:CT_PresetColor
                        // val is written before the children because XmlSerializer only accepts
                        // attributes while the start tag is still open.
                        s.attribute("", "val", tmp.value.toString());
                        for (Iterator<com.lanrobex.office.ooxml.XmlElement> i = tmp
                                .childIterator(); i.hasNext();) {
                                com.lanrobex.office.ooxml.XmlElement child = i
                                        .next();
                                // Each child serializes itself under the tag it carries, so the
                                // element name comes from the child, not from this class.
                                child.writeTo(child, s, child.tag);
                        }
                        s.endTag("http://schemas.openxmlformats.org/drawingml/2006/main",
                                tag);
                } catch (Exception exception) {
                        // The element type name identifies which writer failed; the exception's
                        // own text follows on the next line.
                        System.err.println("CT_PresetColor");
                        System.err.println(exception);
                }

        }
}
