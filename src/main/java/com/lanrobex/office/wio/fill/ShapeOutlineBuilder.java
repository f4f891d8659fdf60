/*
 * Builds a LineProperty for a shape's outline from a drawing property list, for callers that go
 * through LineSupplier.getLine. The constructor only stores the property list, a style type code
 * and the converter context. getLine reads properties by numeric id and maps small integer codes
 * to enums for compound style, dash, arrowheads, join and cap. createFill turns colour and opacity
 * properties into a solid fill or, when property 452 equals 1, into a picture-backed pattern fill
 * found through the context. A null property list gives a fixed black solid line.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.binary.color.PackedColor;
import com.lanrobex.office.drawing.path.PathOpcodes;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.properties.Property;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.NoFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.PatternFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.SolidFill;
import com.lanrobex.office.wio.docmodel.geometry.LineDash;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.LineSupplier;
import com.lanrobex.office.wio.docmodel.geometry.Percentage;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.ArrowLength;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.ArrowType;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.ArrowWidth;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.LineCap;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.LineJoin;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.PenAlignment;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;

import java.io.IOException;
import java.util.Arrays;

public final class ShapeOutlineBuilder implements LineSupplier {
    /**
     * Converter state used only by createFill, which reads its shapeList, tableStream and document
     * to resolve a picture fill.
     */
    DocumentConverter context;
    /**
     * May be null, in which case getLine returns a default line and reads no properties.
     */
    PropertyList properties;
    /**
     * Compared against 75 to pick the no-line case and against 0 and 100 to decide whether join
     * and cap get defaults.
     */
    short styleType;

    public ShapeOutlineBuilder(PropertyList inProperties2, short inStyleType, DocumentConverter inContext) {
        this.properties = inProperties2;
        this.styleType = inStyleType;
        this.context = inContext;
    }

    @Override // com.lanrobex.office.wio.docmodel.geometry.LineSupplier
    public final LineProperty getLine() {
        EnumProperty<LineJoin> enumProperty;
        EnumProperty<LineCap> enumProperty2;
        Percentage miterLimit;
        LineProperty.LinePropertyBuilder builder = new LineProperty.LinePropertyBuilder();
        LineProperty l2 = null;
        // Only width and fill are set here; compound style, dash, join and cap stay whatever the
        // builder defaults them to.
        if (this.properties == null) {
            builder.width = Measure.of(3, 9525L);
            ColorValue o = ColorValue.BLACK;
            builder.fill = new SolidFill(o);
            l2 = builder.build();
            return l2;
        }
        IntProperty linebeginwidth = (IntProperty) this.properties.getProperty(459);
        IntProperty fnoln = (IntProperty) this.properties.getProperty(511);
        // No-line case: property 511 is absent and the style type is 75, or 511 is present with
        // bit 0x80000 set and bit 8 clear. The width is still carried over when property 459
        // exists, but the fill is NoFill.
        if ((fnoln == null && 75 == this.styleType) || (fnoln != null && (fnoln.getValue() & 524288) != 0 && (fnoln.getValue() & 8) == 0)) {
            if (linebeginwidth != null) {
                builder.width = Measure.of(3, linebeginwidth.getValue());
            }
            builder.fill = NoFill.getInstance();
            return builder.build();
        }
        // Property 459 wins outright. Otherwise the width falls back to 9525 when 511 is absent,
        // when bits 0x80000 and 8 are both set, or when bits 0x100000 and 16 are both set and
        // property 769 is absent. Any other case leaves 0. For example, 511 = 0x100010 gives 9525
        // without property 769 and 0 with it.
        int width = 0;
        if (linebeginwidth == null) {
            if (fnoln != null) {
                if ((fnoln.getValue() & 524288) != 0 && (fnoln.getValue() & 8) != 0) {
                    width = 9525;
                } else if ((fnoln.getValue() & 1048576) != 0 && (fnoln.getValue() & 16) != 0) {
                    if (((IntProperty) this.properties.getProperty(769)) == null) {
                        width = 9525;
                    }
                }
            } else if (fnoln == null) {
                width = 9525;
            }
        } else {
            width = linebeginwidth.getValue();
        }
        builder.width = Measure.of(3, width);
        Property fonln = this.properties.getProperty(461);
        if (fonln != null) {
            LineStyle perhapsThe = LineStyle.SINGLE_LINE;
            // Codes 0 to 4 select a compound style; any other value, such as 7, stays SINGLE_LINE.
            switch (fonln.getValue()) {
                case 0:
                    perhapsThe = LineStyle.SINGLE_LINE;
                    break;
                case 1:
                    perhapsThe = LineStyle.DOUBLE_LINES;
                    break;
                case 2:
                    perhapsThe = LineStyle.THICK_THIN_LINES;
                    break;
                case 3:
                    perhapsThe = LineStyle.THIN_THICK_LINES;
                    break;
                case 4:
                    perhapsThe = LineStyle.THIN_THICK_THIN_LINES;
                    break;
            }
            builder.compoundType = new EnumProperty<>(perhapsThe);
        } else {
            builder.compoundType = new EnumProperty<>(LineStyle.SINGLE_LINE);
        }
        Property fBeDash = this.properties.getProperty(462);
        if (fBeDash != null) {
            LineDash l3 = LineDash.DASH_1;
            // Codes 0 to 10 map to dash patterns; an unknown code falls back to DASH_1, the same
            // as an absent property.
            switch (fBeDash.getValue()) {
                case 0:
                    l3 = LineDash.DASH_1;
                    break;
                case 1:
                    l3 = LineDash.DASH_3_1;
                    break;
                case 2:
                    l3 = LineDash.DASH_1_1;
                    break;
                case 3:
                    l3 = LineDash.DASH_3_1_1_1;
                    break;
                case 4:
                    l3 = LineDash.DASH_3_1_1_1_1_1;
                    break;
                case 5:
                    l3 = LineDash.DASH_1_3;
                    break;
                case 6:
                    l3 = LineDash.DASH_4_3;
                    break;
                case 7:
                    l3 = LineDash.DASH_8_3;
                    break;
                case 8:
                    l3 = LineDash.DASH_4_3_1_3;
                    break;
                case 9:
                    l3 = LineDash.DASH_8_3_1_3;
                    break;
                case 10:
                    l3 = LineDash.DASH_8_3_1_3_1_3;
                    break;
            }
            builder.dash = l3;
        } else {
            builder.dash = LineDash.DASH_1;
        }
        // A null result, which happens when a picture fill cannot be resolved, leaves the
        // builder's fill unset rather than forcing one.
        Fill f = createFill(this.properties);
        if (f != null) {
            builder.fill = f;
        }
        // Each arrowhead helper returns a value even when its property is absent (NONE or Medium),
        // so these fields are always set on this path.
        builder.headLineEndType = readArrowType(this.properties, 464);
        builder.headLineEndWidth = readArrowLength(this.properties, 466);
        builder.headLineEndLength = readArrowWidth(this.properties, 467);
        builder.tailLineEndType = readArrowType(this.properties, 465);
        builder.tailLineEndWidth = readArrowLength(this.properties, 468);
        builder.tailLineEndLength = readArrowWidth(this.properties, 469);
        // Only style types 0 and 100 get default join and cap values; for other types an absent
        // property leaves those builder fields untouched.
        boolean wantDefaults = 0 == this.styleType || 100 == this.styleType;
        Property lineJoinProp = this.properties.getProperty(470);
        if (lineJoinProp != null) {
            LineJoin first = LineJoin.Miter;
            switch (lineJoinProp.getValue()) {
                case 0:
                    first = LineJoin.Bevel;
                    break;
                case 1:
                    first = LineJoin.Miter;
                    break;
                case 2:
                    first = LineJoin.Round;
                    break;
            }
            enumProperty = new EnumProperty<>(first);
        } else {
            enumProperty = null;
        }
        EnumProperty<LineJoin> o2 = enumProperty;
        if (o2 != null) {
            builder.lineJoin = o2;
        } else if (wantDefaults) {
            builder.lineJoin = new EnumProperty<>(LineJoin.Round);
        }
        Property miterLimit2 = this.properties.getProperty(460);
        if (miterLimit2 != null) {
            // Scales the raw value so that 65536 maps to 1000, rounding to the nearest integer;
            // for example, 131072 gives 2000 and 98304 gives 1500.
            int promille = (int) Math.round((miterLimit2.getValue() * 1000.0d) / 65536.0d);
            miterLimit = new Percentage(promille);
        } else {
            miterLimit = null;
        }
        Percentage o3 = miterLimit;
        if (o3 != null) {
            builder.lineJoinMiterLimit = o3;
        }
        Property lineCapProp = this.properties.getProperty(471);
        if (lineCapProp != null) {
            LineCap cap = LineCap.Round;
            switch (lineCapProp.getValue()) {
                case 0:
                    cap = LineCap.Round;
                    break;
                case 1:
                    cap = LineCap.Square;
                    break;
                case 2:
                    cap = LineCap.Flat;
                    break;
            }
            enumProperty2 = new EnumProperty<>(cap);
        } else {
            enumProperty2 = null;
        }
        EnumProperty<LineCap> o4 = enumProperty2;
        if (o4 != null) {
            builder.cap = o4;
        } else if (wantDefaults) {
            // closed paths default to round caps, all others to flat caps
            boolean b = false;
            if (this.properties != null) {
                byte[] path = this.properties.getSegmentData();
                if (path != null && path.length > 0) {
                    // The first short of the segment data is taken as the entry count, so the last
                    // two entries sit at count minus 1 and count minus 2.
                    short opnm = LittleEndian.getShort(path, 0);
                    byte[] last = PathOpcodes.getEntry(opnm - 1, path);
                    byte[] secondToLast = PathOpcodes.getEntry(opnm - 2, path);
                    // Counts as closed when the final entry is CLOSE, or when it is END and the
                    // entry before it is CLOSE.
                    b = Arrays.equals(last, PathOpcodes.CLOSE) || (Arrays.equals(last, PathOpcodes.END) && Arrays.equals(secondToLast, PathOpcodes.CLOSE));
                }
            }
            if (b) {
                LineCap defaultPerhaps = LineCap.Round;
                builder.cap = new EnumProperty<>(defaultPerhaps);
            } else {
                LineCap defaultPerhaps2 = LineCap.Flat;
                builder.cap = new EnumProperty<>(defaultPerhaps2);
            }
        }
        // Set unconditionally on this path, but not in either early return.
        builder.strokeAlignment = new EnumProperty<>(PenAlignment.CENTER);
        return builder.build();
    }

    /**
     * Any fill type other than 1, or an absent type, produces a solid fill. Type 1 builds a
     * pattern fill from a picture and returns null when property 453 or the context's shape list
     * is missing. Opacity is applied only when property 449 is present.
     */
    private Fill createFill(PropertyList props) {
        Fill f;
        Property fillTypeProp = props.getProperty(452);
        Property fillOpacity = props.getProperty(449);
        // Computed before the branch even if 449 is absent; it is used only when fillOpacity is
        // non-null.
        int alpha = ShapeConverter2.getFixedPercent(props, (short) 449);
        if (fillTypeProp == null || 1 != fillTypeProp.getValue()) {
            ColorValue color = null;
            if (props.getProperty(448) != null) {
                Property fillColor = props.getProperty(448);
                // Colour 448 is passed through toOpaqueColor before conversion, and black is used
                // when 448 is absent.
                PackedColor coldr = ShapeConverter2.toOpaqueColor(fillColor != null ? fillColor.getValue() : -16777216);
                color = ColorValue.fromArgb(coldr.argb);
            } else {
                color = ColorValue.BLACK;
            }
            if (fillOpacity != null) {
                f = new SolidFill(color, new Percentage(alpha));
            } else {
                f = new SolidFill(color);
            }
            return f;
        }
        Fill f2 = null;
        Property fillBlip = props.getProperty(453);
        if (fillBlip == null || this.context.shapeList == null) {
            return null;
        }
        // The property value is one-based, so value 1 selects shape list entry 0; the entry's
        // offset is where PictureData reads from the table stream.
        int blipId = fillBlip.getValue() - 1;
        int index = this.context.shapeList.get(blipId).offset;
        PictureData pd = null;
        try {
            pd = new PictureData(this.context.tableStream, index, ImageData.Placement.Anchor);
        } catch (IOException e) {
            // A read failure falls back to an empty PictureData, which is still passed to
            // indexOfPicture below, so the fill keeps going instead of being dropped.
            pd = new PictureData();
        }
        CellType texture = CellType.fromImageId(this.context.getDocument().indexOfPicture(pd));
        Property prop448 = props.getProperty(448);
        Property prop450 = props.getProperty(450);
        // Property 448 gives the foreground, defaulting to black, and 450 the background,
        // defaulting to white. The PatternFill constructor takes the background before the
        // foreground.
        ColorValue front = prop448 == null ? ColorValue.BLACK : ColorValue.fromArgb(ShapeConverter2.toOpaqueColor(prop448.getValue()).argb);
        ColorValue back = prop450 == null ? ColorValue.WHITE : ColorValue.fromArgb(ShapeConverter2.toOpaqueColor(prop450.getValue()).argb);
        if (fillOpacity != null) {
            PatternFill p = new PatternFill(texture, back, front, Percentage.of(alpha));
            f2 = p;
        } else {
            PatternFill p2 = new PatternFill(texture, back, front, null);
            f2 = p2;
        }
        Fill pf = f2;
        return pf;
    }

    /**
     * Codes 0 to 5 select an arrowhead shape; an absent property or any other code yields NONE.
     */
    private static EnumProperty<ArrowType> readArrowType(PropertyList props, int id) {
        ArrowType o;
        Property arrowTypeProp = props.getProperty(id);
        if (arrowTypeProp == null) {
            o = ArrowType.NONE;
        } else {
            ArrowType o2 = ArrowType.NONE;
            switch (arrowTypeProp.getValue()) {
                case 0:
                    o2 = ArrowType.NONE;
                    break;
                case 1:
                    o2 = ArrowType.TRIANGLE;
                    break;
                case 2:
                    o2 = ArrowType.STEALTH;
                    break;
                case 3:
                    o2 = ArrowType.DIAMOND;
                    break;
                case 4:
                    o2 = ArrowType.OVAL;
                    break;
                case 5:
                    o2 = ArrowType.ARROW;
                    break;
            }
            o = o2;
        }
        return new EnumProperty<>(o);
    }

    /**
     * Codes 0 to 2 map to Small, Medium and Large; an absent property or any other code yields
     * Medium.
     */
    private static EnumProperty<ArrowLength> readArrowLength(PropertyList properties, int id) {
        ArrowLength l;
        Property lineEndingLengthProp = properties.getProperty(id);
        if (lineEndingLengthProp != null) {
            ArrowLength l2 = ArrowLength.Medium;
            switch (lineEndingLengthProp.getValue()) {
                case 0:
                    l2 = ArrowLength.Small;
                    break;
                case 1:
                    l2 = ArrowLength.Medium;
                    break;
                case 2:
                    l2 = ArrowLength.Large;
                    break;
            }
            l = l2;
        } else {
            l = ArrowLength.Medium;
        }
        return new EnumProperty<>(l);
    }

    /**
     * Same mapping as readArrowLength: codes 0 to 2 map to Small, Medium and Large, and anything
     * else, including an absent property, yields Medium.
     */
    private static EnumProperty<ArrowWidth> readArrowWidth(PropertyList properties, int id) {
        ArrowWidth w;
        Property lineEndingWidthProp = properties.getProperty(id);
        if (lineEndingWidthProp != null) {
            ArrowWidth w2 = ArrowWidth.Medium;
            switch (lineEndingWidthProp.getValue()) {
                case 0:
                    w2 = ArrowWidth.Small;
                    break;
                case 1:
                    w2 = ArrowWidth.Medium;
                    break;
                case 2:
                    w2 = ArrowWidth.Large;
                    break;
            }
            w = w2;
        } else {
            w = ArrowWidth.Medium;
        }
        return new EnumProperty<>(w);
    }
}
