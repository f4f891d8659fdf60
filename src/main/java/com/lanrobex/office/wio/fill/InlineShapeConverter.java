/*
 * Converts one inline picture record from a Word binary document into an InlineShape for layout by
 * building a ShapeProperty step by step. The constructor reads the PictureRecord up front;
 * getContent then takes the drawing group's shape flags and property list for id, type, name,
 * locks and rotation. It takes the picture header for size and border, and the drawing group's
 * property table for the border colour. Rotation and flips are folded into a TransformProperty,
 * whose width and height are swapped near quarter turns. A FillBuilder supplies the fill, and the
 * first present side border becomes the outline. When the record or its flags are missing, no
 * shape is produced.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.PropertyTable;
import com.lanrobex.office.drawing.escher.records.ShapeFlags;
import com.lanrobex.office.wio.paragraphs.records.BorderRecord;
import com.lanrobex.office.wio.paragraphs.records.BorderType;
import com.lanrobex.office.wio.paragraphs.records.PicfHeader;
import com.lanrobex.office.wio.paragraphs.records.PictureRecord;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.geometry.ContentSupplier;
import com.lanrobex.office.wio.docmodel.geometry.Degree;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.LineDash;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.LockProperty;
import com.lanrobex.office.wio.docmodel.geometry.ShapeProperty;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.word.path.defaults.DefaultValues;
import com.lanrobex.office.word.render.InlineShape;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;

/**
 * Acts as a ContentSupplier: all parsing happens in the constructor, and the document model is
 * built only when getContent is called.
 */
public final class InlineShapeConverter implements ContentSupplier {

    /**
     * Parsed picture record; getContent reads its drawing group, picture header and shape records.
     */
    PictureRecord shapeData;
    /**
     * Receives the shape id through updateMaxDepth and supplies the document that FillBuilder
     * needs.
     */
    DocumentConverter handler;
    /**
     * Kept only so FillBuilder can be given the same reader the record was parsed from.
     */
    BinaryReader source;

    /**
     * Builds the PictureRecord straight away from the reader, so an IOException from parsing
     * surfaces here rather than in getContent.
     */
    public InlineShapeConverter(BinaryReader reader, int paragraphId,
                                DocumentConverter handler) throws IOException {
        this.source = reader;
        this.handler = handler;
        shapeData = new PictureRecord(reader, paragraphId, handler);
    }

    /**
     * Returns null unless the record, its drawing group and the group's shape flags are all
     * present; otherwise assembles transform, fill and outline into one InlineShape.
     */
    @Override
    public LayoutItem getContent() {
        // The null check on shapeData guards the whole method, although the constructor always
        // assigns it.
        if (shapeData != null && shapeData.imageRecord != null) {
            DrawingGroup group = shapeData.imageRecord;
            ShapeFlags flags = group.getShapeFlags();
            // Without shape flags no id, type or flip bits can be read, so the method falls
            // through to return null.
            if (flags != null) {
                ShapeProperty.ShapePropertyBuilder builder = new ShapeProperty.ShapePropertyBuilder();
                builder.shapePropertyType = EnumProperty.of(ShapeType.DocShape);
                // The shape id is passed to the handler before any other conversion, and it also
                // becomes the string id of the shape.
                int shapeId = flags.shapeId;
                handler.updateMaxDepth(shapeId);

                short shapeType = flags.getShapeType();
                String shapeName = flags.name;
                builder.shapeId = new StringProperty(String.valueOf(shapeId));
                builder.shapeType = com.lanrobex.office.wio.docmodel.properties.IntProperty.of(shapeType);
                builder.shapeName = new StringProperty(shapeName);
                // This later assignment is the type the built shape ends up with.
                builder.shapePropertyType = EnumProperty.of(ShapeType.InlineImage);

                PropertyList list = group.getPropertyList();

                // Lock settings come from the group's property list; the builder's default
                // protection is kept when no lock is returned.
                ShapeLocksConverter shapeLocksConverter = new ShapeLocksConverter(
                        list);
                LockProperty lock = shapeLocksConverter.getLock();
                if (lock != null) {
                    builder.shapeProtection = lock;
                }
                TransformProperty.Builder transformBuilder = new TransformProperty.Builder();
                DrawingGroup drawingGroup = shapeData.imageRecord;
                // Rotation stays 0 when the drawing group has no property list.
                double rotation = 0;
                PropertyList propertyList = drawingGroup.getPropertyList();
                if (propertyList != null) {
                    rotation = ShapeConverter2.getRotation(propertyList);
                }
                ShapeFlags shapeFlags = drawingGroup.getShapeFlags();
                boolean horizontalFlip = false;
                boolean verticalFlip = false;
                if (shapeFlags != null) {
                    // flag bits 64 and 128: horizontal and vertical flip
                    horizontalFlip = shapeFlags.hasFlag(64);
                    verticalFlip = shapeFlags.hasFlag(128);
                }
                // Exactly one flip mirrors the angle, so 30 becomes 330 (and 0 becomes 360); with
                // both flips or with none the angle is left as read.
                if (horizontalFlip && !verticalFlip) {
                    rotation = 360.0 - rotation;
                } else if (!horizontalFlip && verticalFlip) {
                    rotation = 360.0 - rotation;
                }

                // Offsets start at zero and only move when the size is swapped below, which keeps
                // the box centred on the same point.
                long x = 0;
                long y = 0;
                long width = 0;
                long height = 0;

                // Without a picture header the width and height stay 0, and the outline section
                // further down is skipped too.
                if (shapeData != null && shapeData.picf != null) {
                    PicfHeader header = shapeData.picf;
                    // Header size times a scale in thousandths, rounded: width 1440 at scaleX 500
                    // gives 720.
                    width = Math.round((double) header.width * header.scaleX / 1000.0);
                    height = Math.round((double) header.height * header.scaleY / 1000.0);
                }
                // a quarter turn swaps width and height around the same centre
                if ((45.0 < rotation && rotation < 135.0)
                        || (225.0 < rotation && rotation < 315.0)
                        || (horizontalFlip && verticalFlip
                        && (rotation == 45.0 || rotation == 225.0))
                        || (!horizontalFlip && !verticalFlip
                        && (rotation == 45.0 || rotation == 225.0))
                        || (horizontalFlip && !verticalFlip
                        && (rotation == 135.0 || rotation == 315.0))
                        || (!horizontalFlip && verticalFlip
                        && (rotation == 135.0 || rotation == 315.0))) {
                    // Worked example with width 200 and height 100: the centre is (100, 50), the
                    // swap gives width 100 and height 200, and the offsets become x = 50 and y =
                    // -50.
                    long centerOffsetLeft = x + width / 2;
                    long centerOffsetTop = y + height / 2;

                    long tmpWd = width;
                    width = height;
                    height = tmpWd;

                    x = centerOffsetLeft - width / 2;
                    y = centerOffsetTop - height / 2;
                }

                // The angle is stored as an integer scaled by 60000, so 90 degrees becomes
                // 5400000.
                transformBuilder.rotation = Degree.of((int) Math.round(rotation * 60000.0));
                transformBuilder.horizontalFlip = BooleanProperty.of(horizontalFlip);
                transformBuilder.verticalFlip = BooleanProperty.of(verticalFlip);
                // Offsets and size are all passed with the same unit code 2 as the values computed
                // above.
                transformBuilder.offsetX = Measure.of(2, x);
                transformBuilder.offsetY = Measure.of(2, y);
                transformBuilder.width = Measure.of(2, width);
                transformBuilder.height = Measure.of(2, height);
                // Both the wrap kind and the wrap object mark the shape as inline with text.
                transformBuilder.aroundType = EnumProperty.of(WrapType.Inline);
                transformBuilder.shapeWrap = new com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapInline();
                TransformProperty property = transformBuilder.build();
                if (property != null) {
                    builder.shapeTransform = property;
                }

                // The fill is built from the same drawing group plus the record's shape records,
                // the reader and the handler's document. The builder's default fill stays when
                // none is returned.
                Fill shapeFill = new FillBuilder(shapeData.imageRecord, true, shapeData.shapeRecords, source, handler.getDocument())
                        .getFill();
                if (shapeFill != null) {
                    builder.shapeFill = shapeFill;
                }

                // Left empty when there is no picture header, so the outline then carries only the
                // builder's defaults.
                LineProperty.LinePropertyBuilder lbuilder = new LineProperty.LinePropertyBuilder();

                if (shapeData != null && shapeData.picf != null) {
                    PicfHeader picHeader = shapeData.picf;
                    // Only one side is used for the whole outline: the first non-null of top,
                    // left, bottom and right, in that order.
                    BorderRecord border = null;
                    if (picHeader.borderTop != null) {
                        border = picHeader.borderTop;
                    } else if (picHeader.borderLeft != null) {
                        border = picHeader.borderLeft;
                    } else if (picHeader.borderBottom != null) {
                        border = picHeader.borderBottom;
                    } else if (picHeader.borderRight != null) {
                        border = picHeader.borderRight;
                    }
                    if (border != null) {
                        short type = border.type;
                        BorderType strBorderType = BorderType.None;
                        // Linear search of the enum by code; a code that matches no constant
                        // leaves the style as None.
                        for (BorderType bType : BorderType.values()) {
                            if (bType.code == type) {
                                strBorderType = bType;
                                break;
                            }
                        }
                        lbuilder.borderStyle = EnumProperty.of(strBorderType);
                        // This compares the raw code, not the looked-up constant, so only the
                        // exact None code gets no line.
                        if (BorderType.None.code == type) {
                            lbuilder.fill = Fill.NoFill.getInstance();
                        } else {
                            // Defaults kept for any code inside the range that matches none of the
                            // branches below.
                            LineStyle compoundLine = LineStyle.SINGLE_LINE;
                            // Only codes from Single to Inset inclusive set a compound style and
                            // dash. The Apples to ZigZagStitch range sets neither, and those
                            // borders keep the builder's defaults for both.
                            if (BorderType.Single.code <= type
                                    && type <= BorderType.Inset.code) {

                                if (BorderType.Single.code == type) {
                                    compoundLine = LineStyle.SINGLE_LINE;
                                } else if (BorderType.Double.code == type) {
                                    compoundLine = LineStyle.DOUBLE_LINES;
                                } else if (BorderType.ThinSingle.code == type) {
                                    compoundLine = LineStyle.SINGLE_LINE;
                                } else if (BorderType.Dotted.code == type) {
                                    compoundLine = LineStyle.SINGLE_LINE;
                                } else if (BorderType.Dashed.code == type) {
                                    compoundLine = LineStyle.SINGLE_LINE;
                                } else if (BorderType.DotDash.code == type) {
                                    compoundLine = LineStyle.SINGLE_LINE;
                                } else if (BorderType.DotDotDash.code == type) {
                                    compoundLine = LineStyle.SINGLE_LINE;
                                } else if (BorderType.Triple.code == type) {
                                    compoundLine = LineStyle.THIN_THICK_THIN_LINES;
                                } else if (BorderType.ThinThickSmallGap.code == type) {
                                    compoundLine = LineStyle.THIN_THICK_LINES;
                                } else if (BorderType.ThickThinSmallGap.code == type) {
                                    compoundLine = LineStyle.THICK_THIN_LINES;
                                } else if (BorderType.ThinThickThinSmallGap.code == type) {
                                    compoundLine = LineStyle.THIN_THICK_THIN_LINES;
                                } else if (BorderType.ThinThickMediumGap.code == type) {
                                    compoundLine = LineStyle.THIN_THICK_LINES;
                                } else if (BorderType.ThickThinMediumGap.code == type) {
                                    compoundLine = LineStyle.THICK_THIN_LINES;
                                } else if (BorderType.ThinThickThinMediumGap.code == type) {
                                    compoundLine = LineStyle.THIN_THICK_THIN_LINES;
                                } else if (BorderType.ThinThickLargeGap.code == type) {
                                    compoundLine = LineStyle.THIN_THICK_LINES;
                                } else if (BorderType.ThickThinLargeGap.code == type) {
                                    compoundLine = LineStyle.THICK_THIN_LINES;
                                } else if (BorderType.ThinThickThinLargeGap.code == type) {
                                    compoundLine = LineStyle.THIN_THICK_THIN_LINES;
                                } else if (BorderType.Wave.code == type) {
                                    compoundLine = LineStyle.SINGLE_LINE;
                                } else if (BorderType.DoubleWave.code == type) {
                                    compoundLine = LineStyle.DOUBLE_LINES;
                                } else if (BorderType.DashSmallGap.code == type) {
                                    compoundLine = LineStyle.SINGLE_LINE;
                                } else if (BorderType.DashDotStroked.code == type) {
                                    compoundLine = LineStyle.SINGLE_LINE;
                                } else if (BorderType.ThreeDEmboss.code == type) {
                                    compoundLine = LineStyle.THIN_THICK_LINES;
                                } else if (BorderType.ThreeDEngrave.code == type) {
                                    compoundLine = LineStyle.THICK_THIN_LINES;
                                } else if (BorderType.Outset.code == type) {
                                    compoundLine = LineStyle.THIN_THICK_LINES;
                                } else if (BorderType.Inset.code == type) {
                                    compoundLine = LineStyle.THICK_THIN_LINES;
                                }
                                // Several border kinds share one compound style; for example
                                // Triple and every ThinThickThin variant map to
                                // THIN_THICK_THIN_LINES.
                                lbuilder.compoundType = EnumProperty.of(compoundLine);

                                // Only Dotted, Dashed, DotDash, DotDotDash and DashSmallGap get a
                                // patterned dash; every other listed code keeps a solid DASH_1.
                                LineDash compoundDash = LineDash.DASH_1;
                                if (BorderType.Single.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.Double.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThinSingle.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.Dotted.code == type) {
                                    compoundDash = LineDash.DASH_1_1;
                                } else if (BorderType.Dashed.code == type) {
                                    compoundDash = LineDash.DASH_3_1;
                                } else if (BorderType.DotDash.code == type) {
                                    compoundDash = LineDash.DASH_3_1_1_1;
                                } else if (BorderType.DotDotDash.code == type) {
                                    compoundDash = LineDash.DASH_3_1_1_1_1_1;
                                } else if (BorderType.Triple.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThinThickSmallGap.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThickThinSmallGap.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThinThickThinSmallGap.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThinThickMediumGap.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThickThinMediumGap.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThinThickThinMediumGap.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThinThickLargeGap.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThickThinLargeGap.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThinThickThinLargeGap.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.Wave.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.DoubleWave.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.DashSmallGap.code == type) {
                                    compoundDash = LineDash.DASH_4_3;
                                } else if (BorderType.DashDotStroked.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThreeDEmboss.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.ThreeDEngrave.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.Outset.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                } else if (BorderType.Inset.code == type) {
                                    compoundDash = LineDash.DASH_1;
                                }
                                lbuilder.dash = compoundDash;
                            } else if (BorderType.Apples.code <= type
                                    && type <= BorderType.ZigZagStitch.code) {
                                // art borders: no compound line or dash is set
                            }

                            // Black is the fallback whenever there is no drawing group, no
                            // property table, or none of the four colour properties.
                            ColorValue color = ColorValue.BLACK;
                            if (shapeData.imageRecord != null) {
                                DrawingGroup drawing = shapeData.imageRecord;
                                if (drawing.getPropertyTable() != null) {
                                    PropertyTable table = drawing
                                            .getPropertyTable();
                                    // The four properties are tried in this order, and the first
                                    // one present supplies the colour value.
                                    IntProperty lineColorProperty = (IntProperty) table.getProperty(923);
                                    IntProperty lineColorSimpleProperty = (IntProperty) table.getProperty(924);
                                    IntProperty color3Property = (IntProperty) table.getProperty(925);
                                    IntProperty color2dProperty = (IntProperty) table.getProperty(926);
                                    Integer argb = null;
                                    if (lineColorProperty != null) {
                                        argb = lineColorProperty.getValue();
                                    } else if (lineColorSimpleProperty != null) {
                                        argb = lineColorSimpleProperty.getValue();
                                    } else if (color3Property != null) {
                                        argb = color3Property.getValue();
                                    } else if (color2dProperty != null) {
                                        argb = color2dProperty.getValue();
                                    }
                                    // The raw value goes through toOpaqueColor before being turned
                                    // into a ColorValue, and only its argb field is used.
                                    if (argb != null) {
                                        int i = argb.intValue();
                                        color = ColorValue
                                                .fromArgb(ShapeConverter2.toOpaqueColor(i).argb);
                                    }
                                }
                            }
                            // A solid line is set for every non-None code, including art-border
                            // and unmatched codes, using the colour found above.
                            lbuilder.fill = new Fill.SolidFill(color);

                            // Border width from the record, in eighths of a point.
                            int widthByDotPt8 = border.width;
                            // 1/8 point to EMU
                            long emuAppWidth = Math.round(widthByDotPt8 * 127.0 * 100.0 / 8.0);
                            // One point is 12700 EMU, so each eighth is 1587.5 EMU; a width of 4
                            // gives round(4 × 127 × 100 / 8) = 6350.
                            lbuilder.width = Measure.of(3, emuAppWidth);

                        }

                    } else {
                        // A header with no border on any side gives an explicit no-fill outline
                        // rather than none.
                        lbuilder.fill = Fill.NoFill.getInstance();
                    }

                }
                // The outline is attached only when the builder returns a property.
                LineProperty lineProp = lbuilder.build();
                if (lineProp != null) {
                    builder.shapeOutline = lineProp;
                }

                // Geometry always comes from DefaultValues.create; nothing in the record changes
                // it.
                builder.shapeGeometry = DefaultValues.create();
                ShapeProperty p = builder.build();
                // The finished property set is wrapped as the layout item returned to the caller.
                return new InlineShape(p);
            }
        }
        // Reached when the record has no drawing group or the group has no shape flags.
        return null;
    }
}
