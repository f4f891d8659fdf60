/*
 * Carries the stroke settings of a line, with most fields given defaults at construction and
 * borderStyle, lineJoin, lineJoinMiterLimit and cap left null. Instances come from create() or
 * from LinePropertyBuilder, whose build() hands its field references over as they are. copy()
 * deep-copies each set field through the builder and clone() returns that copy, while isSameAs
 * compares all fifteen fields pairwise with isEqualTo.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles;
import com.lanrobex.office.wio.paragraphs.records.BorderType;

public final class LineProperty extends DocAttribute {

    /**
     * These defaults match LinePropertyBuilder's, so create() and an untouched builder start from
     * equal values.
     */
    public Measure width = Measure.DEFAULT;
    public EnumProperty<BorderType> borderStyle;
    public EnumProperty<LineStyle> compoundType = EnumProperty.of(LineStyle.SINGLE_LINE);
    public LineDash dash = LineDash.DASH_1;
    /**
     * Each instance gets its own SolidFill object rather than a shared one.
     */
    public Fill fill = new Fill.SolidFill(ColorValue.TRANSPARENT);

    public EnumProperty<LineStyles.ArrowType> headLineEndType = EnumProperty.of(LineStyles.ArrowType.NONE);
    public EnumProperty<LineStyles.ArrowLength> headLineEndWidth = EnumProperty.of(LineStyles.ArrowLength.Medium);
    public EnumProperty<LineStyles.ArrowWidth> headLineEndLength = EnumProperty.of(LineStyles.ArrowWidth.Medium);

    public EnumProperty<LineStyles.ArrowType> tailLineEndType = EnumProperty.of(LineStyles.ArrowType.NONE);
    public EnumProperty<LineStyles.ArrowLength> tailLineEndWidth = EnumProperty.of(LineStyles.ArrowLength.Medium);
    public EnumProperty<LineStyles.ArrowWidth> tailLineEndLength = EnumProperty.of(LineStyles.ArrowWidth.Medium);

    public EnumProperty<LineStyles.LineJoin> lineJoin;
    public Percentage lineJoinMiterLimit;

    public EnumProperty<LineStyles.LineCap> cap;
    public EnumProperty<LineStyles.PenAlignment> strokeAlignment = EnumProperty.of(LineStyles.PenAlignment.CENTER);

    /**
     * Protected in a final class, so only this package can call it; elsewhere create() or the
     * builder is used.
     */
    protected LineProperty() {

    }

    public static LineProperty create() {
        return new LineProperty();
    }

    /**
     * Yields a deep copy built by copy(), not a field-by-field shallow clone.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Each field of this instance is dereferenced without a null check, so borderStyle, lineJoin,
     * lineJoinMiterLimit and cap, which start null, must be set first or a NullPointerException
     * follows; an argument that is not a LineProperty gives false.
     */
    @Override
    public final boolean isSameAs(DocAttribute that) {
        if (that instanceof LineProperty) {
            final LineProperty tmp = (LineProperty) that;
            return ((width.isEqualTo(tmp.width))
                    && (borderStyle.isEqualTo(tmp.borderStyle)) && (compoundType.isEqualTo(tmp.compoundType))
                    && (dash.isEqualTo(tmp.dash))
                    && (fill.isEqualTo(tmp.fill)) && (headLineEndType.isEqualTo(tmp.headLineEndType))
                    && (headLineEndWidth.isEqualTo(tmp.headLineEndWidth))
                    && (headLineEndLength.isEqualTo(tmp.headLineEndLength))
                    && (tailLineEndType.isEqualTo(tmp.tailLineEndType))
                    && (tailLineEndWidth.isEqualTo(tmp.tailLineEndWidth))
                    && (tailLineEndLength.isEqualTo(tmp.tailLineEndLength)) && (lineJoin.isEqualTo(tmp.lineJoin))
                    && (lineJoinMiterLimit.isEqualTo(tmp.lineJoinMiterLimit)) && (cap.isEqualTo(tmp.cap))
                    && (strokeAlignment.isEqualTo(tmp.strokeAlignment)));
        }
        return false;
    }

    /**
     * Starts from a builder that holds the defaults and overwrites only the fields that are
     * non-null here, so a null field does not stay null: a null width comes back as
     * Measure.DEFAULT and a null dash as DASH_1. The four fields without defaults stay null.
     */
    public final LineProperty copy() throws CloneNotSupportedException {
        LinePropertyBuilder orig = new LinePropertyBuilder();
        if (width != null)
            orig.width = width.copy();
        if (borderStyle != null)
            orig.borderStyle = borderStyle.copy();
        if (compoundType != null)
            orig.compoundType = compoundType.copy();
        // canonical is used instead of a copy, so a built-in dash is shared as is and only a
        // CustomLineDash gets a new array.
        if (dash != null)
            orig.dash = dash.canonical();
        if (fill != null)
            orig.fill = fill.copy();
        if (headLineEndType != null)
            orig.headLineEndType = headLineEndType.copy();
        if (headLineEndWidth != null)
            orig.headLineEndWidth = headLineEndWidth.copy();
        if (headLineEndLength != null)
            orig.headLineEndLength = headLineEndLength.copy();
        if (tailLineEndType != null)
            orig.tailLineEndType = tailLineEndType.copy();
        if (tailLineEndWidth != null)
            orig.tailLineEndWidth = tailLineEndWidth.copy();
        if (tailLineEndLength != null)
            orig.tailLineEndLength = tailLineEndLength.copy();
        if (lineJoin != null)
            orig.lineJoin = lineJoin.copy();
        if (lineJoinMiterLimit != null)
            orig.lineJoinMiterLimit = lineJoinMiterLimit.copy();
        if (cap != null)
            orig.cap = cap.copy();
        if (strokeAlignment != null)
            orig.strokeAlignment = strokeAlignment.copy();
        // build() passes on the builder's references, which here are the copies just made.
        return orig.build();
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("LineProperty: [").append("width=").append(width).append(", borderStyle=")
                .append(borderStyle).append(", compoundType=").append(compoundType).append(", dash=").append(dash)
                .append(", fill=").append(fill).append(", headLineEndType=").append(headLineEndType)
                .append(", headLineEndWidth=").append(headLineEndWidth).append(", headLineEndLength=")
                .append(headLineEndLength).append(", tailLineEndType=").append(tailLineEndType)
                .append(", tailLineEndWidth=").append(tailLineEndWidth).append(", tailLineEndLength=")
                .append(tailLineEndLength).append(", lineJoin=").append(lineJoin).append(", lineJoinMiterLimit=")
                .append(lineJoinMiterLimit).append(", cap=").append(cap).append(", strokeAlignment=")
                .append(strokeAlignment).append("]").toString();
    }

    /**
     * Mutable public fields carrying the same defaults as LineProperty; set the ones needed, then
     * call build().
     */
    public final static class LinePropertyBuilder {
        public Measure width = Measure.DEFAULT;
        public EnumProperty<BorderType> borderStyle;
        public EnumProperty<LineStyle> compoundType = EnumProperty.of(LineStyle.SINGLE_LINE);
        public LineDash dash = LineDash.DASH_1;
        public Fill fill = new Fill.SolidFill(ColorValue.TRANSPARENT);

        public EnumProperty<LineStyles.ArrowType> headLineEndType = EnumProperty.of(LineStyles.ArrowType.NONE);
        public EnumProperty<LineStyles.ArrowLength> headLineEndWidth = EnumProperty.of(LineStyles.ArrowLength.Medium);
        public EnumProperty<LineStyles.ArrowWidth> headLineEndLength = EnumProperty.of(LineStyles.ArrowWidth.Medium);

        public EnumProperty<LineStyles.ArrowType> tailLineEndType = EnumProperty.of(LineStyles.ArrowType.NONE);
        public EnumProperty<LineStyles.ArrowLength> tailLineEndWidth = EnumProperty.of(LineStyles.ArrowLength.Medium);
        public EnumProperty<LineStyles.ArrowWidth> tailLineEndLength = EnumProperty.of(LineStyles.ArrowWidth.Medium);

        public EnumProperty<LineStyles.LineJoin> lineJoin;
        public Percentage lineJoinMiterLimit;

        public EnumProperty<LineStyles.LineCap> cap;
        public EnumProperty<LineStyles.PenAlignment> strokeAlignment = EnumProperty.of(LineStyles.PenAlignment.CENTER);

        /**
         * Assigns references without copying, so the result shares field objects with the builder,
         * and building twice gives two instances that share them too.
         */
        public final LineProperty build() {
            LineProperty result = new LineProperty();
            result.width = width;
            result.borderStyle = borderStyle;
            result.compoundType = compoundType;
            result.dash = dash;
            result.fill = fill;
            result.headLineEndType = headLineEndType;
            result.headLineEndWidth = headLineEndWidth;
            result.headLineEndLength = headLineEndLength;
            result.tailLineEndType = tailLineEndType;
            result.tailLineEndWidth = tailLineEndWidth;
            result.tailLineEndLength = tailLineEndLength;
            result.lineJoin = lineJoin;
            result.lineJoinMiterLimit = lineJoinMiterLimit;
            result.cap = cap;
            result.strokeAlignment = strokeAlignment;
            return result;
        }
    }
}
