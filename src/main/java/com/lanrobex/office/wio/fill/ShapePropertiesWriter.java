/*
 * Copies a layout item's outline, meaning its fill and its line formatting, into an escher
 * property list as integer properties keyed by numeric ids; the list passed in is changed in
 * place. All the work happens in open, and close does nothing. For a fill, the code sets flag bits
 * in property 511, then writes opacity in 16.16 fixed point and either a solid colour or a pattern
 * with its colours and a one-based index. That index comes from ShapeConverter2.writeShape or
 * writeShapeById. The line part writes width, compound style, dash, both arrowheads, join, miter
 * limit and cap, and skips any value equal to the one the code leaves implied, such as a 9525
 * width, a single line or a flat cap.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.LineDash;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.Percentage;
import com.lanrobex.office.wio.docmodel.geometry.StartStopIo;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;

public final class ShapePropertiesWriter implements StartStopIo {
	LayoutItem document;
	PropertyList propertyList;
	DocumentContext context;

	public ShapePropertiesWriter(LayoutItem document,
			PropertyList propertyList, DocumentContext context) {
		this.document = document;
		this.propertyList = propertyList;
		this.context = context;
	}

	@Override
	public final void close() throws IOException {
	}

	@Override
	public final void open() throws IOException {
		// getPositionV supplies the outline; without one, nothing is written, not even the line
		// settings.
		LineProperty outline = this.document.getPositionV();

		if (outline == null) {
			return;
		}

		// fill colors & opacity
		PropertyList properties = this.propertyList;
		DocumentContext context = this.context;

		Fill fill = outline.fill;
		if (fill != null) {
			// For a NoFill, property 511 is OR-ed with 0x00080000, which is bit 19 only; any other
			// fill ORs in 0x00080008, which is bits 19 and 3. OR-ing keeps the bits already
			// stored, and a missing property starts from the mask alone.
			if (Fill.NoFill.class.isInstance(fill)) {
				IntProperty fFilled = (IntProperty) properties
						.getProperty(511);
				if (fFilled != null) {
					properties
							.put(new IntProperty((short) 511,
									false, fFilled.getValue() | 0x00080000));
				} else {
					properties.put(new IntProperty((short) 511,
							false, 0x00080000));
				}
			} else {
				IntProperty fFilled = (IntProperty) properties
						.getProperty(511);
				if (fFilled != null) {
					properties
							.put(new IntProperty((short) 511,
									false, fFilled.getValue() | 0x00080008));
				} else {
					properties.put(new IntProperty((short) 511,
							false, 0x00080008));
				}

				// In 16.16 fixed point, 65536 is 1.0, so an opacity that converts to exactly 65536
				// is not written to property 449.
				Percentage opacity = fill.getOpacity();

				if (opacity != null) {
					final int opacity16d16 = ShapeConverter2.percentToFixed(opacity.value);

					if (opacity16d16 != 65536) {
						properties.put(new IntProperty(
								(short) 449, false, opacity16d16));
					}
				}

				if (Fill.SolidFill.class.isInstance(fill)) {
					Fill.SolidFill solidFill = (Fill.SolidFill) fill;
					ColorValue colorValue = solidFill.getFillColor();
					if (colorValue != null) {
						int[] colors = ShapeConverter2.getFillColors(colorValue, ShapeType.DocShape);
						// A first colour of 0 is not written, which leaves property 448 as it was.
						if (colors != null && colors[0] != 0) {
							int color = colors[0];
							properties.put(new IntProperty(
									(short) 448, false, color));
						}
					}
				} else if (Fill.PatternFill.class.isInstance(fill)) {
					Fill.PatternFill patternFill = (Fill.PatternFill) fill;

					// Property 452 is set to 1 for every pattern fill, even when no pattern shape
					// is written below.
					properties.put(new IntProperty((short) 452, false,
							1));
					// The value -1 stays when there is neither a pattern id nor a pattern type, or
					// when the writer returns -1; the colours and the index are then skipped.
					int shapeIndex = -1;

					if (patternFill.patternId != null) {
						shapeIndex = ShapeConverter2.writeShapeById(patternFill.patternId.value, context);
					} else if (patternFill.patternType != null) {
						shapeIndex = ShapeConverter2.writeShape(patternFill.patternType, context);
					}

					if (shapeIndex != -1) {
						ColorValue fgColor = patternFill.fgColor;
						ColorValue bgColor = patternFill.bgColor;

						if (fgColor != null) {
							int[] colors = ShapeConverter2.getFillColors(fgColor, ShapeType.DocShape);
							if (colors != null && colors[0] != 0) {
								int color = colors[0];
								properties.put(new IntProperty(
										(short) 448, false, color));
							}
						}

						if (bgColor != null) {
							int[] colors = ShapeConverter2.getFillColors(bgColor, ShapeType.DocShape);
							// The background colour is skipped when it equals 0xffffff, while the
							// foreground colour is skipped when it equals 0.
							if (colors != null && colors[0] != 0xffffff) {
								int color = colors[0];
								properties.put(new IntProperty(
										(short) 450, false,
										color));
							}
						}

						// The stored index is one-based, so a shape written at index 0 is recorded
						// as 1; property 453 is the only one here created with true as the second
						// constructor argument.
						shapeIndex += 1;

						properties.put(new IntProperty(
								(short) 453, true, shapeIndex));
					}
				}
			}
		}

		// line width, style, dash, arrow ends, join and cap, whatever the fill
				Measure lineWeightMeasure = outline.width;

				if (lineWeightMeasure != null) {
					// The measure is taken in unit 3 and rounded to the nearest int before it is
					// stored, so 19050.4 becomes 19050; a width of 9525 or 0 is not written.
					double lineWeight = lineWeightMeasure.getValue(3);
					// length of 1px by default
					if (lineWeight != 9525.0 && lineWeight != 0) {
						int lineWidthEMU = (int) Math.round(lineWeight);
						properties.put(new IntProperty(
								(short) 459, false, lineWidthEMU));
					}
				}

				EnumProperty<LineStyle> lineStyleProperty = outline.compoundType;
				if (lineStyleProperty != null) {
					LineStyle lineStyle = lineStyleProperty
							.getValue();
					// A single line is not written; the other four styles map to 1 to 4, and a
					// style not listed is written as 0.
					if (!lineStyle.equals(LineStyle.SINGLE_LINE)) {
						int lineStyleIndex = 0;
						if (lineStyle == LineStyle.SINGLE_LINE) {
							lineStyleIndex = 0;
						} else if (lineStyle == LineStyle.DOUBLE_LINES) {
							lineStyleIndex = 1;
						} else if (lineStyle == LineStyle.THICK_THIN_LINES) {
							lineStyleIndex = 2;
						} else if (lineStyle == LineStyle.THIN_THICK_LINES) {
							lineStyleIndex = 3;
						} else if (lineStyle == LineStyle.THIN_THICK_THIN_LINES) {
							lineStyleIndex = 4;
						}
						properties.put(new IntProperty(
								(short) 461, false, lineStyleIndex));
					}
				}

				LineDash lineDash = outline.dash;

				if (lineDash != null) {
					// The eleven listed patterns map to 0 to 10 in order, DASH_1 is never written,
					// and a dash matching none of them is written as 0.
					if (!lineDash.matches(LineDash.DASH_1)) {
						int lineShapeIndex = 0;

						if (lineDash.matches(LineDash.DASH_1)) {
							lineShapeIndex = 0;
						} else if (lineDash.matches(LineDash.DASH_3_1)) {
							lineShapeIndex = 1;
						} else if (lineDash.matches(LineDash.DASH_1_1)) {
							lineShapeIndex = 2;
						} else if (lineDash.matches(LineDash.DASH_3_1_1_1)) {
							lineShapeIndex = 3;
						} else if (lineDash.matches(LineDash.DASH_3_1_1_1_1_1)) {
							lineShapeIndex = 4;
						} else if (lineDash.matches(LineDash.DASH_1_3)) {
							lineShapeIndex = 5;
						} else if (lineDash.matches(LineDash.DASH_4_3)) {
							lineShapeIndex = 6;
						} else if (lineDash.matches(LineDash.DASH_8_3)) {
							lineShapeIndex = 7;
						} else if (lineDash.matches(LineDash.DASH_4_3_1_3)) {
							lineShapeIndex = 8;
						} else if (lineDash.matches(LineDash.DASH_8_3_1_3)) {
							lineShapeIndex = 9;
						} else if (lineDash.matches(LineDash.DASH_8_3_1_3_1_3)) {
							lineShapeIndex = 10;
						}

						properties.put(new IntProperty(
								(short) 462, false, lineShapeIndex));
					}
				}

				// Head-end settings go to properties 464, 466 and 467, and tail-end settings to
				// 465, 468 and 469; a NONE type or a Medium size is not written, and the index for
				// each comes from ShapeConverter2.
				EnumProperty<LineStyles.ArrowType> headLineEndType = outline.headLineEndType;
				EnumProperty<LineStyles.ArrowLength> headLineEndWidth = outline.headLineEndWidth;
				EnumProperty<LineStyles.ArrowWidth> headLineEndLength = outline.headLineEndLength;

				if (headLineEndType != null) {
					if (!headLineEndType.getValue().equals(LineStyles.ArrowType.NONE)) {
						int lineStartArrowHead = ShapeConverter2.getArrowTypeIndex(headLineEndType);
						properties
								.put(new IntProperty(
										(short) 464, false,
										lineStartArrowHead));
					}
				}
				if (headLineEndWidth != null) {
					if (!headLineEndWidth.getValue().equals(LineStyles.ArrowLength.Medium)) {
						int lineStartArrowHeadWidth = ShapeConverter2.getArrowWidthIndex(headLineEndWidth);
						properties.put(new IntProperty(
								(short) 466, false,
								lineStartArrowHeadWidth));
					}
				}
				if (headLineEndLength != null) {
					if (!headLineEndLength.getValue().equals(LineStyles.ArrowWidth.Medium)) {
						int lineStartArrowHeadLength = ShapeConverter2.getArrowLengthIndex(headLineEndLength);
						properties
								.put(new IntProperty(
										(short) 467, false,
										lineStartArrowHeadLength));
					}
				}

				EnumProperty<LineStyles.ArrowType> tailLineEndType = outline.tailLineEndType;
				EnumProperty<LineStyles.ArrowLength> tailLineEndWidth = outline.tailLineEndWidth;
				EnumProperty<LineStyles.ArrowWidth> tailLineEndLength = outline.tailLineEndLength;

				if (tailLineEndType != null) {
					if (!tailLineEndType.getValue().equals(LineStyles.ArrowType.NONE)) {
						int lineEndArrowHead = ShapeConverter2.getArrowTypeIndex(tailLineEndType);

						properties.put(new IntProperty(
								(short) 465, false,
								lineEndArrowHead));
					}
				}

				if (tailLineEndWidth != null) {
					if (!tailLineEndWidth.getValue().equals(LineStyles.ArrowLength.Medium)) {
						int lineEndArrowHeadWidth = ShapeConverter2.getArrowWidthIndex(tailLineEndWidth);
						properties.put(new IntProperty(
								(short) 468, false,
								lineEndArrowHeadWidth));
					}
				}

				if (tailLineEndLength != null) {
					if (!tailLineEndLength.getValue().equals(LineStyles.ArrowWidth.Medium)) {
						int lineEndArrowHeadLength = ShapeConverter2.getArrowLengthIndex(tailLineEndLength);
						properties.put(new IntProperty(
								(short) 469, false,
								lineEndArrowHeadLength));
					}
				}

				EnumProperty<LineStyles.LineJoin> lineJoin = outline.lineJoin;
				if (lineJoin != null) {
					if (!lineJoin.getValue().equals(LineStyles.LineJoin.Bevel)) {
						int lineJoinStyle = 0;
						// getLineJoinOrdinals turns the enum ordinal into a case number; cases 1,
						// 2 and 3 become 2, 0 and 1, and any other number keeps 0.
						switch (ShapeConverter2.getLineJoinOrdinals()[lineJoin.getValue().ordinal()]) {
						case 1:
							lineJoinStyle = 2;
							break;
						case 2:
							lineJoinStyle = 0;
							break;
						case 3:
							lineJoinStyle = 1;
							break;
						}
						properties.put(new IntProperty(
								(short) 470, false, lineJoinStyle));
					}
				}

				Percentage miterLimit = outline.lineJoinMiterLimit;
				if (miterLimit != null) {
					// a miter limit of 8.0 in 16.16 fixed point is 0x80000 = 524288 and is not written
					int miterLimitFixedPoint = (int) Math.round(miterLimit
							.asDouble() * 65536);
					// Example: a limit of 2.5 gives round(2.5 × 65536) = 163840, which differs
					// from 524288 and so is written to property 460.
					if (miterLimitFixedPoint != 524288) {
						properties.put(new IntProperty(
								(short) 460, false,
								miterLimitFixedPoint));
					}
				}

				EnumProperty<LineStyles.LineCap> lineCap = outline.cap;
				if (lineCap != null) {
					if (!lineCap.getValue().equals(LineStyles.LineCap.Flat)) {
						// The cap starts at 2, so a mapped case other than 2 or 3 is written as 2;
						// cases 2 and 3 become 0 and 1.
						int cap = 2;

						switch (ShapeConverter2.getLineCapOrdinals()[lineCap
								.getValue().ordinal()]) {
						case 2:
							cap = 0;
							break;
						case 3:
							cap = 1;
							break;
						}
						properties.put(new IntProperty(
								(short) 471, false, cap));
					}
				}

				EnumProperty<LineStyles.PenAlignment> penAlignment = outline.strokeAlignment;// not supported
	}
}
