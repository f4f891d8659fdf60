/*
 * Holds a shape's four text insets, each a Measure with a preset default, plus the SectionStore in
 * textFormat; instances are made through ShapeTextBuilder.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.journal.SectionStore;

public final class ShapeText extends DocAttribute {

    public Measure leftInset = Measure.create(2, 72L);
    public Measure topInset = Measure.create(2, 72L);
    public Measure rightInset = Measure.create(2, 144L);
    public Measure bottomInset = Measure.create(2, 144L);
    public SectionStore textFormat;

    /**
     * Protected in a final class, so outside this package ShapeTextBuilder is the only way to get
     * an instance.
     */
    protected ShapeText() {
        
    }


    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Returns a new instance holding the same inset and textFormat values.
        return super.clone();
    }

    /**
     * Returns false for every argument, this instance included, so no ShapeText is ever judged the
     * same as another attribute.
     */
    @Override
    public final boolean isSameAs(DocAttribute that) {
        return false;
    }

    /**
     * Prints a fixed label without any field values.
     */
    @Override
    public final String toString() {
        return "ShapeTextProperty";
    }

    /**
     * Carries the same inset defaults as ShapeText; build() hands its references over without
     * copying.
     */
    public final static class ShapeTextBuilder {

        public Measure leftInset = Measure.create(2, 72L);
        public Measure topInset = Measure.create(2, 72L);
        public Measure rightInset = Measure.create(2, 144L);
        public Measure bottomInset = Measure.create(2, 144L);
        public SectionStore textFormat;


        public final ShapeText build() {
            ShapeText context = new ShapeText();
            context.leftInset = leftInset;
            context.topInset = topInset;
            context.rightInset = rightInset;
            context.bottomInset = bottomInset;
            context.textFormat = textFormat;
            return context;
        }
    }
}
