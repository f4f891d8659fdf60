/*
 * Represents an sRGB DrawingML color as a val string plus an ordered list of color-transform
 * children, written in the DrawingML main namespace. addChild feeds the list and, choosing by
 * class first and tag second, also records the child in one typed field. writeTo emits val and
 * then walks the list through childIterator. Output therefore follows insertion order, and writing
 * ignores the typed fields, which serve only as shortcuts.
 */
package com.lanrobex.office.drawingml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * ( a:CT_SRgbColor )
 */
public class SRgbColor extends com.lanrobex.office.ooxml.XmlElement {
        /**
         * Written unchanged as the val attribute and required: writeTo calls toString on it, so a
         * null value raises NullPointerException inside the try.
         */
        public String value;
        /**
         * These typed fields are set only by addChild. Storing an element here directly leaves
         * children unchanged, so it would not appear in the output.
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
         * Holds every added child in arrival order, duplicates and unmatched ones included; it is
         * the sole source for writeTo.
         */
        private List<com.lanrobex.office.ooxml.XmlElement> children = new LinkedList<com.lanrobex.office.ooxml.XmlElement>();

        /**
         * Hands out the list's live iterator, so iteration order is the order children were added.
         */
        public final Iterator<com.lanrobex.office.ooxml.XmlElement> childIterator() {
                return children.iterator();
        }

        // Stores the child and also keeps it in the field matching its type and tag.
        public final void addChild(com.lanrobex.office.ooxml.XmlElement e) {
                // Appending first means a child is serialized even when none of the branches below
                // recognizes its class or tag.
                children.add(e);
                // Only the first matching class branch runs, so one child sets at most one field.
                // Adding two children with the same class and tag makes the field hold the later
                // one, while both remain in the list.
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
                        // For example, a PositivePercentage tagged "alphaMod" lands in alphaMod,
                        // while one tagged "satMod" matches neither tag here and only sits in the
                        // list.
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
                        // Tags are compared with equals, so matching is exact and case-sensitive:
                        // "LumMod" would not set lumMod.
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
                        // The cast uses the argument e, not this; passing an object of another
                        // class throws ClassCastException, which the catch handles.
                        SRgbColor tmp = (SRgbColor) e;
                        s.startTag(
                                "http://schemas.openxmlformats.org/drawingml/2006/main",
                                tag); // a:CT_SRgbColor
                        // Attributes must be added before any child output, because the XmlPull
                        // serializer rejects attribute calls once content has closed the start
                        // tag.
                        s.attribute("", "val", tmp.value.toString());
                        for (Iterator<com.lanrobex.office.ooxml.XmlElement> i = tmp
                                .childIterator(); i.hasNext();) {
                                com.lanrobex.office.ooxml.XmlElement child = i
                                        .next();
                                // The child receives itself as the element to write and its own
                                // tag as the name, so each child chooses its element name.
                                child.writeTo(child, s, child.tag);
                        }
                        s.endTag("http://schemas.openxmlformats.org/drawingml/2006/main",
                                tag);
                } catch (Exception exception) {
                        // Failures are printed to standard error and rethrown unchecked, so the
                        // caller can tell output stopped partway.
                        System.err.println("CT_SRgbColor");
                        System.err.println(exception);
                        throw new RuntimeException(exception);
                }

        }
}
