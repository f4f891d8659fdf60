/*
 * Converts a drawing shape's fill properties into a document-model Fill. getFill reads the shape's
 * property list and settles on a fill type code, either the stored one or one inferred from the
 * colour, flag and shape-type properties. It then dispatches to a helper for solid, pattern, tile,
 * stretch, linear gradient or path gradient fills. Picture-backed fills turn a reference into an
 * index into the stops list, load that picture through the binary reader, and get a picture index
 * from the document model. Every return of getFill combines the result with a separately built
 * picture fill through DiagramTypeMap.withFill.
 */
package com.lanrobex.office.wio.fill;

import com.google.common.collect.ImmutableList;
import com.lanrobex.office.drawing.escher.properties.ArrayRecord;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.properties.Property;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.DrawingShape;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.PropertyTable;
import com.lanrobex.office.drawing.escher.records.ShapeFlags;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.binary.color.PackedColor;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.docmodel.DocumentModel;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.color.transform.AlphaModifier;
import com.lanrobex.office.wio.docmodel.geometry.Degree;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.BlipFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.LinearGradientFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.NoFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.PathGradientFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.PatternFill;
import com.lanrobex.office.wio.docmodel.geometry.FillProvider;
import com.lanrobex.office.wio.docmodel.geometry.Percentage;
import com.lanrobex.office.wio.docmodel.geometry.PercentageBound;
import com.lanrobex.office.wio.docmodel.geometry.TileProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.AxisLock;
import com.lanrobex.office.wio.docmodel.geometry.types.FillStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.ReferencePoint;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeGeometry;
import com.lanrobex.office.wio.docmodel.geometry.types.TileMode;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FillBuilder implements FillProvider {

	/**
	 * Shape whose property list and property table supply every value read here; getFill shadows
	 * it with a local of the same name.
	 */
	DrawingGroup shape;

	/**
	 * When true, picture lookups ignore the stored one-based reference and use a fixed slot
	 * instead: slot 0 for the picture fill, and slot 1 for tile, stretch and pattern fills.
	 */
	boolean reverse;

	/**
	 * Picture entries indexed by a one-based reference minus one. Each helper checks the computed
	 * index against the list size and yields null when it falls outside, so a null or empty list
	 * means no picture-backed fill.
	 */
	List<DrawingShape> stops;

	/**
	 * Reader handed to PictureData together with a picture entry's offset to load that picture.
	 */
	BinaryReader context;

	/**
	 * Supplies indexOfPicture, which turns loaded picture data into the index stored in every
	 * picture-backed fill.
	 */
	DocumentModel resolver;

	/**
	 * Only stores the references; no property is read until getFill runs.
	 */
	public FillBuilder(DrawingGroup shape, boolean reverse, List<DrawingShape> stops, BinaryReader context,
					   DocumentModel resolver) {
		this.shape = shape;
		this.reverse = reverse;
		this.stops = stops;
		this.context = context;
		this.resolver = resolver;
	}

	/**
	 * Works in three stages: derive a type code, build the matching fill, then set the follow flag
	 * from the property table. A code of -1 means no type could be inferred and falls to the
	 * default white fill. For example, a list with none of properties 384, 385, 772 or 447 and a
	 * shape type other than 19 or 75 ends as solid white. Two paths return NoFill early and skip
	 * the flag stage.
	 */
	@Override
	public Fill getFill() {
		Fill resultFill = null;
		// Built before the null check because createBlipFill returns null for a null list, so
		// every return path can pass it to withFill, including the early NoFill returns.
		Fill.BlipFill blipFill = createBlipFill(shape.getPropertyList());
		DrawingGroup shape = this.shape;
		PropertyList propertyList = shape.getPropertyList();
		// Without a property list the result is opaque white, and the follow flag stage below is
		// skipped.
		if (null == propertyList) {
			resultFill = new Fill.SolidFill(ColorValue.WHITE);
		} else {
			int value = -1;
			int rgb = -1;
			// Stays -1 unless the record is a shape container that carries shape flags; both case
			// 6 and the NoFill check below read it.
			short shapeTypeCode = -1;
			// 0xF004: shape container, 0xF00A: shape record holding the shape type
			if (-4092 == shape.getRecordId()) {
				// A missing flags record leaves shapeTypeCode at -1.
				ShapeFlags shapeFlags = (ShapeFlags) shape.getProperty((short) -4086);
				if (null != shapeFlags) {
					shapeTypeCode = shapeFlags.getShapeType();
				}
			}

			Property fillTypeProperty = propertyList.getProperty(384);
			Property fillColorProperty = propertyList.getProperty(385);
			if (null == fillTypeProperty) {
				// no fill style defined.
				if (null != fillColorProperty) {
					// A fill colour with no stored type is read as a solid fill.
					value = 0;
				} else {
					Property property = propertyList.getProperty(772);
					if (null != property) {
						// Values 9 and 8 both select solid, and case 0 later tells them apart when
						// picking the colour. Any other value leaves -1 and so the white default.
						if (9 == property.getValue()) {
							value = 0;
						} else if (8 == property.getValue()) {
							value = 0;
						}
					} else {
						Property fillStyleBooleanProperties = propertyList.getProperty(447);
						if (null != fillStyleBooleanProperties) {
							// Bit 1048576 set with bit 16 set selects solid. Bit 1048576 set with
							// bit 16 clear means no fill and returns at once. Bit 1048576 clear
							// leaves -1 and the white default.
							if (0 != (fillStyleBooleanProperties.getValue() & 1048576)
									&& 0 != (fillStyleBooleanProperties.getValue() & 16)) {
								value = 0;
							} else if (0 != (fillStyleBooleanProperties.getValue() & 1048576)
									&& 0 == (fillStyleBooleanProperties.getValue() & 16)) {
								resultFill = NoFill.getInstance();
								return DiagramTypeMap.withFill(blipFill, resultFill);
							}
						} else if (19 == shapeTypeCode || 75 == shapeTypeCode) {
							resultFill = NoFill.getInstance();
							return DiagramTypeMap.withFill(blipFill, resultFill);
						}
					}
				}
			} else {
				// A stored type wins over every inference above, including the flag checks.
				value = fillTypeProperty.getValue();
			}

			switch (value) {
			case 0: // solid color
			{
				// The lookups are repeated because this case is also reached from an explicit type
				// code, where the inference block never ran.
				Property colorProperty = propertyList.getProperty(385);
				Property fillStyleBooleanProperties = propertyList.getProperty(447);
				PackedColor color2;
				// Same flag pattern that returns NoFill during inference; here it forces NoFill
				// even when the type was stored explicitly.
				if (null != fillStyleBooleanProperties && 0 != (fillStyleBooleanProperties.getValue() & 1048576)
						&& 0 == (fillStyleBooleanProperties.getValue() & 16)) {
					color2 = null;
				} else {
					// Colour precedence is property 385, then the 447 flags, then 772, then the
					// mere presence of 769. If none applies, rgb keeps -1.
					if (null != colorProperty) {
						rgb = colorProperty.getValue();
					} else if (null != fillStyleBooleanProperties) {
						// Only reached when bit 1048576 is clear or bit 16 is set. rgb becomes 0
						// when bit 1048576 is clear; when both bits are set it keeps -1.
						if (0 == (fillStyleBooleanProperties.getValue() & 1048576)
								|| 0 == (fillStyleBooleanProperties.getValue() & 16)) {
							rgb = 0;
						}
					} else {
						Property property = propertyList.getProperty(772);
						if (null != property) {
							// A value of 9 leaves rgb at -1, 8 gives -16777216 (0xFF000000), and
							// any other value gives 0.
							if (9 != property.getValue()) {
								if (8 == property.getValue()) {
									rgb = -16777216;
								} else {
									rgb = 0;
								}
							}
						} else if (null != propertyList.getProperty(769)) {
							rgb = 0;
						}
					}

					// Every rgb chosen above, including an untouched -1, goes through
					// toOpaqueColor.
					color2 = ShapeConverter2.toOpaqueColor(rgb);
				}
				// Besides the flag path above, a null from toOpaqueColor also ends as NoFill.
				if (null == color2) {
					resultFill = NoFill.getInstance();
				} else {
					// The percentage is computed even when 386 is absent, but it is only attached
					// when 386 exists; without it the fill carries no explicit opacity.
					Property opacityProperty = propertyList.getProperty(386);
					int percent = ShapeConverter2.getFixedPercent(propertyList, (short) 386);
					if (null != opacityProperty) {
						resultFill = new Fill.SolidFill(ColorValue.fromArgb(color2.argb),
								new Percentage(percent));
					} else {
						resultFill = new Fill.SolidFill(ColorValue.fromArgb(color2.argb));
					}
				}
				break;
			}
			case 1: // pattern
			{
				resultFill = createTwoColorFill(propertyList);
				break;
			}
			case 2: // tile
			{
				resultFill = createTileFill(propertyList);
				break;
			}
			case 3: // stretch
			{
				resultFill = createStretchFill(propertyList);
				break;
			}
			case 4: // gradient
			{
				resultFill = createGradientFill(shape);
				break;
			}
			case 5: // path gradient, rectangle
			{
				// The trailing 5 or 6 lets createPathGradient pick the focus offsets used when all
				// four rectangle properties are present.
				resultFill = createPathGradient(propertyList, ShapeGeometry.Rectangle,
						5);
				break;
			}
			case 6:// path gradient, shape of the drawing
			{
				// shapeTypeCode may still be -1 here, and toShapeGeometry then receives -1.
				resultFill = createPathGradient(propertyList, DiagramTypeMap.toShapeGeometry(shapeTypeCode),
						6);
				break;
			}
			// Type 7 shares the linear gradient builder with type 4.
			case 7: {
				resultFill = createGradientFill(shape);
				break;
			}
			default: // white solid fill
			{
				// Reached for -1 and for any unrecognised stored type. It mirrors case 0's opacity
				// handling, with white instead of a read colour.
				Property opacityProperty = propertyList.getProperty(386);
				int percent = ShapeConverter2.getFixedPercent(propertyList, (short) 386);
				if (null != opacityProperty) {
					Fill.SolidFill solidFill = new Fill.SolidFill(ColorValue.WHITE, Percentage.of(percent));
					resultFill = solidFill;
				} else {
					resultFill = new Fill.SolidFill(ColorValue.WHITE);
				}
				break;
			}
			}

			// A helper returns null when its picture cannot be found. The flag stage is then
			// skipped and withFill receives a null fill.
			if (null != resultFill) {
				boolean follow = false;
				PropertyTable propertyTable = shape.getPropertyTable();
				if (null != propertyTable) {
					// Reads 447 from the property table, not from the property list used above.
					// Follow needs both bit 2097152 and bit 32 set.
					IntProperty fillStyleBooleanProperties = (IntProperty) propertyTable.getProperty(447);
					if (null != fillStyleBooleanProperties && 0 != (fillStyleBooleanProperties.getValue() & 2097152)
							&& 0 != (fillStyleBooleanProperties.getValue() & 32)) {
						follow = true;
					}
				}
				// The flag is handed to isEqualTo on every non-null result, false included.
				resultFill.isEqualTo(BooleanProperty.of(follow));
			}
		}

		return DiagramTypeMap.withFill(blipFill, resultFill);
	}

	/**
	 * Reads property 260 as a one-based picture reference. Returns null for a null list, a missing
	 * reference, a null or empty stops list, or an index out of range. For example, value 3 with
	 * reverse false selects stops.get(2), while reverse true uses slot 0 whatever the value. Crop
	 * properties become a percentage bound, and the stretch bound is always zero.
	 */
	private BlipFill createBlipFill(PropertyList context) {
		if (null != context) {
			IntProperty blipIdProperty = (IntProperty) context.getProperty(260);
			if (null != blipIdProperty && null != stops && !stops.isEmpty()) {
				DrawingShape picture = null;
				int shapeId = 0;
				int pictureIndex = reverse ? 0 : blipIdProperty.getValue() - 1;
				if (pictureIndex >= 0 && pictureIndex <= stops.size() - 1) {
					picture = stops.get(pictureIndex);
				}

				if (null != picture) {
					// The entry's offset is what PictureData reads from; shapeId holds nothing
					// else.
					shapeId = picture.offset;
					PictureData pictureData;
					// A read failure does not abort the fill. An empty PictureData is passed to
					// indexOfPicture instead, so the fill still gets an index.
					try {
						pictureData = new PictureData(this.context, shapeId, ImageData.Placement.Anchor);
					} catch (IOException e) {
						pictureData = new PictureData();
					}

					int index = resolver.indexOfPicture(pictureData);
					// The property ids map to sides as 258 left, 256 top, 259 right and 257
					// bottom; the bound is built in left, top, right, bottom order.
					IntProperty cropFromLeftProperty = (IntProperty) context.getProperty(258);
					IntProperty cropFromTopProperty = (IntProperty) context.getProperty(256);
					IntProperty cropFromRightProperty = (IntProperty) context.getProperty(259);
					IntProperty cropFromBottomProperty = (IntProperty) context.getProperty(257);

					PercentageBound srcRect = null;
					// With no crop at all, the bound is zero on every side. Otherwise each missing
					// side is 0, and each present side is scaled by scaleInset and rounded to the
					// nearest int.
					if (null == cropFromLeftProperty && null == cropFromTopProperty && null == cropFromRightProperty && null == cropFromBottomProperty) {
						srcRect = new PercentageBound(0,0,0,0);
					} else {
						srcRect = new PercentageBound(
								null != cropFromLeftProperty ? (int) Math.round(DiagramTypeMap
										.scaleInset(cropFromLeftProperty.getValue())) : 0,
								null != cropFromTopProperty ? (int) Math.round(DiagramTypeMap
										.scaleInset(cropFromTopProperty.getValue())) : 0,
								null != cropFromRightProperty ? (int) Math.round(DiagramTypeMap
										.scaleInset(cropFromRightProperty.getValue())) : 0,
								null != cropFromBottomProperty ? (int) Math.round(DiagramTypeMap
										.scaleInset(cropFromBottomProperty.getValue())) : 0);
					}
					PercentageBound stretch = new PercentageBound(0, 0, 0, 0);
					// Picture fills built here never carry an alpha or a colour.
					return new BlipFill(CellType.fromValue(index), srcRect, stretch, null, null);
				}
			}
		}
		return null;
	}

	/**
	 * Reads picture reference 390, one-based, the same way createBlipFill reads its reference. A
	 * reversed builder always takes slot 1, so a reversed list with fewer than two entries yields
	 * null. The tile settings are fixed: top-left alignment, no axis lock, 100 percent scale on
	 * both axes, and offsets of Measure.of(2, 0L). Colour 385 and opacity 386 are both optional.
	 */
	private BlipFill createTileFill(PropertyList context) {
		Property textReferenceIdProperty = context.getProperty(390);
		if (null != textReferenceIdProperty && null != stops && !stops.isEmpty()) {
			DrawingShape picture = null;
			int shapeId = 0;
			int pictureIndex = reverse ? 1 : textReferenceIdProperty.getValue() - 1; // one based index.
			if (pictureIndex >= 0 && pictureIndex <= stops.size() - 1) {
				picture = stops.get(pictureIndex);
			}

			if (null != picture) {
				shapeId = picture.offset;
				PictureData pictureData;
				try {
					pictureData = new PictureData(this.context, shapeId, ImageData.Placement.Anchor);
				} catch (IOException e) {
					pictureData = new PictureData();
				}

				int index = resolver.indexOfPicture(pictureData);
				PercentageBound rect = new PercentageBound(0, 0, 0, 0);
				EnumProperty<ReferencePoint> alignment = EnumProperty.of(ReferencePoint.TopLeft);
				EnumProperty<AxisLock> lock = EnumProperty.of(AxisLock.None);
				Percentage scaleX = Percentage.HUNDRED;
				Percentage scaleY = Percentage.HUNDRED;
				Measure xOffset = Measure.of(2, 0L);
				Measure yOffset = Measure.of(2, 0L);
				TileProperty tileProperty = new TileProperty(alignment, lock, scaleX, scaleY, xOffset,
						yOffset);
				IntProperty colorProperty = (IntProperty) context.getProperty(385);
				ColorValue color = null;
				if (null != colorProperty) {
					// The colour goes through toOpaqueColor, as in the solid case; without 385 the
					// fill carries a null colour.
					PackedColor opaqueColor = ShapeConverter2.toOpaqueColor(colorProperty.getValue());
					color = ColorValue.fromArgb(opaqueColor.argb);
				}
				Property opacityProperty = context.getProperty(386);
				int percent = ShapeConverter2.getFixedPercent(context, (short) 386);
				// Alpha is attached only when 386 exists; otherwise null is passed.
				if (null != opacityProperty) {
					Percentage alpha = Percentage.of(percent);
					return new BlipFill(CellType.fromValue(index), rect, tileProperty, alpha, color);
				}
				return new BlipFill(CellType.fromValue(index), rect, tileProperty, null, color);
			}
		}
		return null;
	}

	/**
	 * Same lookup, colour and opacity handling as createTileFill. It differs only in passing a
	 * zero stretch bound where the tile fill passes tile settings.
	 */
	private BlipFill createStretchFill(PropertyList context) {
		IntProperty fillReferenceIdProperty = (IntProperty) context.getProperty(390);
		if (null != fillReferenceIdProperty && null != stops && !stops.isEmpty()) {
			DrawingShape picture = null;
			int shapeId = 0;
			int pictureIndex = reverse ? 1 : fillReferenceIdProperty.getValue() - 1;
			if (pictureIndex >= 0 && pictureIndex <= stops.size() - 1) {
				picture = stops.get(pictureIndex);
			}

			if (null != picture) {
				shapeId = picture.offset;
				PictureData pictureData;
				try {
					pictureData = new PictureData(this.context, shapeId, ImageData.Placement.Anchor);
				} catch (IOException e) {
					pictureData = new PictureData();
				}

				int index = resolver.indexOfPicture(pictureData);
				PercentageBound rect = new PercentageBound(0, 0, 0, 0);
				PercentageBound stretch = new PercentageBound(0, 0, 0, 0);
				IntProperty fillColorProperty = (IntProperty) context.getProperty(385);
				ColorValue color = null;
				if (null != fillColorProperty) {
					PackedColor opaqueColor = ShapeConverter2.toOpaqueColor(fillColorProperty.getValue());
					color = ColorValue.fromArgb(opaqueColor.argb);
				}
				Property fillOpacityProperty = context.getProperty(386);
				int percent = ShapeConverter2.getFixedPercent(context, (short) 386);
				if (null != fillOpacityProperty) {
					Percentage alpha = Percentage.of(percent);
					return new BlipFill(CellType.fromValue(index), rect, stretch, alpha, color);
				}
				return new BlipFill(CellType.fromValue(index), rect, stretch, null, color);
			}
		}
		return null;
	}

	/**
	 * Builds a pattern fill from picture reference 390, using property 387 as background and 385
	 * as foreground. Either missing colour becomes white. A failed lookup returns null, which
	 * leaves case 1 with no fill.
	 */
	private PatternFill createTwoColorFill(PropertyList context) {
		Property fillReferenceIdProperty = context.getProperty(390);
		if (null != fillReferenceIdProperty && null != stops && !stops.isEmpty()) {
			DrawingShape picture = null;
			int shapeId = 0;
			int pictureIndex = reverse ? 1 : fillReferenceIdProperty.getValue() - 1; // one based index.
			if (pictureIndex >= 0 && pictureIndex <= stops.size() - 1) {
				picture = stops.get(pictureIndex);
			}

			if (null != picture) {
				shapeId = picture.offset;
				PictureData pictureData;
				try {
					pictureData = new PictureData(this.context, shapeId, ImageData.Placement.Anchor);
				} catch (IOException e) {
					pictureData = new PictureData();
				}

				CellType id = CellType.fromValue(resolver.indexOfPicture(pictureData));
				Property backColorProperty = context.getProperty(387);
				Property foreColorProperty = context.getProperty(385);
				ColorValue background = backColorProperty == null ? ColorValue.WHITE
						: ColorValue.fromArgb(ShapeConverter2.toOpaqueColor(backColorProperty.getValue()).argb);
				ColorValue foreground = foreColorProperty == null ? ColorValue.WHITE
						: ColorValue.fromArgb(ShapeConverter2.toOpaqueColor(foreColorProperty.getValue()).argb);
				// Opacity follows the same rule as the other picture fills: attached only when 386
				// exists.
				Property opacityProperty = context.getProperty(386);
				int percent = ShapeConverter2.getFixedPercent(context, (short) 386);
				return null != opacityProperty ? new PatternFill(id, background, foreground, Percentage.of(percent))
						: new PatternFill(id, background, foreground, null);
			}
		}
		return null;
	}

	/**
	 * Gathers stop colours, positions and two alphas, then picks a shading routine from the
	 * rotation and property 396. It also sets the angle, the scaled flag and clamp tile mode.
	 * Colours come either from array record 407 as preset colours, or from 385 and 387 as two
	 * stops at 0 and 1. Returns null only when the array record has zero elements.
	 */
	private LinearGradientFill createGradientFill(DrawingGroup shape) {
		PropertyList propertyList = shape.getPropertyList();
		Fill.LinearGradientFill.LinearGradientFillBuilder builder = new Fill.LinearGradientFill.LinearGradientFillBuilder();
		ArrayRecord arrayRecord = (ArrayRecord) propertyList.getProperty(407);
		int rgb = -1;
		// Both branches below replace these defaults; -1 marks a missing colour.
		int colors[] = {-1, -1};
		float positions[] = {0.0f, 1.0f};
		// alphas[0] comes from 386 and alphas[1] from 388; every branch uses both, the
		// preset-colour case included.
		int alphas[] = {ShapeConverter2.getFixedPercent(propertyList, (short) 386),
				ShapeConverter2.getFixedPercent(propertyList, (short) 388)};
		int count = 2;
		// An indirect array record is ignored and treated as no array.
		if (null != arrayRecord && !arrayRecord.indirect) {
			builder.gradientType(EnumProperty.of(FillStyle.PresetColors));
			builder.opacity(Percentage.of(alphas[0]));
			count = arrayRecord.size();
			colors = new int[count];
			positions = new float[count];
			for (int i = 0; i < count; i++) {
				byte[] elementData = arrayRecord.getElement(i);
				// Each element holds a little-endian colour in bytes 0 to 3 and a 16.16
				// fixed-point position in bytes 4 to 7; for example, a stored 32768 divides to
				// 0.5.
				int property = LittleEndian.getInt(elementData, 0);
				float percentage = (float) LittleEndian.getInt(elementData, 4) / 65536f;
				rgb = ShapeConverter2.toOpaqueColor(property).argb;
				colors[i] = rgb;
				positions[i] = percentage;
			}
		} else {
			Property color1Property = propertyList.getProperty(385);
			Property color2Property = propertyList.getProperty(387);
			colors = new int[2];
			positions = new float[2];
			// The mere presence of 412 switches to the one-colour type. Bit 8 then derives the
			// second colour by blending the first with 387's value, instead of reading 387 as a
			// colour of its own.
			Property fillStypeBooleanProperties = propertyList.getProperty(412);
			if (null != fillStypeBooleanProperties) {
				builder.gradientType(EnumProperty.of(FillStyle.OneColor));
				if (0 != (fillStypeBooleanProperties.getValue() & 8)) {
					rgb = null == color1Property ? -1 : ShapeConverter2.toOpaqueColor(color1Property.getValue()).argb;
					colors[0] = rgb;
					// A missing 387 leaves -1 here, as in the other branches.
					rgb = null == color2Property ? -1 : ShapeConverter2.blendColor(colors[0], color2Property.getValue());
					colors[1] = rgb;
				} else {
					rgb = null == color1Property ? -1 : ShapeConverter2.toOpaqueColor(color1Property.getValue()).argb;
					colors[0] = rgb;
					rgb = null == color2Property ? -1 : ShapeConverter2.toOpaqueColor(color2Property.getValue()).argb;
					colors[1] = rgb;
				}
			} else {
				builder.gradientType(EnumProperty.of(FillStyle.TwoColors));
				rgb = null == color1Property ? -1 : ShapeConverter2.toOpaqueColor(color1Property.getValue()).argb;
				colors[0] = rgb;
				rgb = null == color2Property ? -1 : ShapeConverter2.toOpaqueColor(color2Property.getValue()).argb;
				colors[1] = rgb;
			}

			positions[0] = 0.0f;
			positions[1] = 1.0f;
		}

		LinearGradientFill linearGradientFill = null;
		// Zero elements skip building, and the method returns null.
		if (count > 0) {
			int rotation = ShapeConverter2.getRotation(propertyList);
			// Property 396's raw value is passed to focus and also chooses the shading routine
			// below.
			Property property = propertyList.getProperty(396);
			if (null != property) {
				builder.focus(CellType.fromValue(property.getValue()));
			}

			List<Integer> stopColors = new ArrayList<Integer>();
			List<Float> stopPositions = new ArrayList<Float>();
			ColorValue startColor = null, endColor = null;
			// Exactly two stops use the start/end overloads, each colour carrying its own alpha.
			// More stops use the list overloads with positions scaled by 100000, so 0.5 becomes
			// 50000. With a single element neither branch runs, and the list overloads receive
			// empty lists.
			if (2 == count) {
				startColor = ColorValue.fromRgbTransformed(colors[0], ImmutableList.of(
						new AlphaModifier(alphas[0])));
				endColor = ColorValue.fromRgbTransformed(colors[1], ImmutableList.of(
						new AlphaModifier(alphas[1])));
			} else if (2 < count) {
				for (int i = 0; i != count; ++i) {
					stopColors.add(colors[i]);
					stopPositions.add(positions[i] * 100000);
				}
			}

			// At every rotation, 100 selects shadeForward and a missing 396 selects shadeReverse.
			// For rotation 90 and any unlisted angle, 50 selects centered and -50 inverted; for 0,
			// 45 and 315 these two are swapped. Any other 396 value makes no shade call.
			if (90 == rotation) {
				if (null != property && 100 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeForward(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeForward(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null == property) {
					if (2 == count) {
						DiagramTypeMap.shadeReverse(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeReverse(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null != property && 50 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeCentered(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeCentered(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null != property && -50 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeInverted(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeInverted(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				}
			} else if (0 == rotation) {
				if (null != property && 100 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeForward(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeForward(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null == property) {
					if (2 == count) {
						DiagramTypeMap.shadeReverse(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeReverse(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null != property && -50 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeCentered(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeCentered(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null != property && 50 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeInverted(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeInverted(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				}
			} else if (45 == rotation) {
				if (null != property && 100 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeForward(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeForward(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null == property) {
					if (2 == count) {
						DiagramTypeMap.shadeReverse(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeReverse(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null != property && -50 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeCentered(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeCentered(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null != property && 50 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeInverted(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeInverted(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				}
			} else if (315 == rotation) {
				if (null == property) {
					if (2 == count) {
						DiagramTypeMap.shadeReverse(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeReverse(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null != property && 100 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeForward(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeForward(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null != property && -50 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeCentered(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeCentered(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null != property && 50 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeInverted(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeInverted(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				}
			} else {
				if (null != property && 100 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeForward(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeForward(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null == property) {
					if (2 == count) {
						DiagramTypeMap.shadeReverse(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeReverse(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null != property && 50 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeCentered(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeCentered(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				} else if (null != property && -50 == property.getValue()) {
					if (2 == count) {
						DiagramTypeMap.shadeInverted(startColor, endColor, builder);
					} else {
						DiagramTypeMap.shadeInverted(stopColors, alphas[0], alphas[1], stopPositions, builder);
					}
				}
			}

			// The rotation is multiplied by 60000, so 90 becomes 5400000.
			builder.degree = new Degree(60000 * rotation);

			PropertyTable propertyTable = shape.getPropertyTable();
			boolean flip = false;
			if (null != propertyTable) {
				IntProperty booleanProperty = (IntProperty) propertyTable.getProperty(447);
				// The scaled flag needs bit 4194304 set and bit 64 clear in the property table's
				// 447.
				if (null != booleanProperty && 0 != (booleanProperty.getValue() & 4194304)
						&& 0 == (booleanProperty.getValue() & 64)) {
					flip = true;
				}
			}
			builder.scaled = BooleanProperty.of(flip);
			builder.tileMode(EnumProperty.of(TileMode.Clamp));
			linearGradientFill = builder.build();
		}

		return linearGradientFill;
	}

	/**
	 * Static counterpart of createGradientFill for path gradients, collecting colours, positions
	 * and alphas the same way. It adds stops only when 396 is absent or equals 100. Four focus
	 * offsets come from which of properties 397 to 400 are present, and the geometry argument
	 * becomes the shade type. Returns null only when the array record has zero elements.
	 */
	private static PathGradientFill createPathGradient(PropertyList propertyList, ShapeGeometry geometry,
													   int type) {
		Fill.PathGradientFill.PathGradientFillBuilder builder = new Fill.PathGradientFill.PathGradientFillBuilder();
		ArrayRecord arrayRecord = null;
		if (null != propertyList) {
			arrayRecord = (ArrayRecord) propertyList.getProperty(407);
		}
		int rgb = -1;
		int colors[] = new int[2];
		float positions[] = new float[2];
		int alphas[] = {ShapeConverter2.getFixedPercent(propertyList, (short) 386),
				ShapeConverter2.getFixedPercent(propertyList, (short) 388)};
		int count = 2;
		if (null != arrayRecord && !arrayRecord.indirect) {
			builder.gradientType(EnumProperty.of(FillStyle.PresetColors));
			builder.opacity(Percentage.of(alphas[0]));
			count = arrayRecord.size();
			colors = new int[count];
			positions = new float[count];
			for (int i = 0; i != count; ++i) {
				byte[] elementData = arrayRecord.getElement(i);
				int property = LittleEndian.getInt(elementData, 0);
				float percentage = (float) LittleEndian.getInt(elementData, 4) / 65536f;
				rgb = ShapeConverter2.toOpaqueColor(property).argb;
				colors[i] = rgb;
				positions[i] = percentage;
			}
		} else {
			Property color1Property = propertyList.getProperty(385);
			Property color2Property = propertyList.getProperty(387);
			colors = new int[2];
			positions = new float[2];
			Property fillStypeBooleanProperties = propertyList.getProperty(412);
			if (null != fillStypeBooleanProperties) {
				builder.gradientType(EnumProperty.of(FillStyle.OneColor));
				if (0 != (fillStypeBooleanProperties.getValue() & 8)) {
					rgb = null == color1Property ? -1 : ShapeConverter2.toOpaqueColor(color1Property.getValue()).argb;
					colors[0] = rgb;
					rgb = null == color2Property ? -1 : ShapeConverter2.blendColor(colors[0], color2Property.getValue());
					colors[1] = rgb;
				} else {
					rgb = null == color1Property ? -1 : ShapeConverter2.toOpaqueColor(color1Property.getValue()).argb;
					colors[0] = rgb;
					rgb = null == color2Property ? -1 : ShapeConverter2.toOpaqueColor(color2Property.getValue()).argb;
					colors[1] = rgb;
				}
			} else {
				builder.gradientType(EnumProperty.of(FillStyle.TwoColors));
				rgb = null == color1Property ? -1 : ShapeConverter2.toOpaqueColor(color1Property.getValue()).argb;
				colors[0] = rgb;
				rgb = null == color2Property ? -1 : ShapeConverter2.toOpaqueColor(color2Property.getValue()).argb;
				colors[1] = rgb;
			}

			positions[0] = 0.0f;
			positions[1] = 1.0f;
		}
		PathGradientFill pathGradientFill = null;
		if (count > 0) {
			Property property = propertyList.getProperty(396);
			if (null != property) {
				int shadeType = property.getValue();
				// Any 396 value sets focus, but only 100 adds stops; other values leave the
				// builder with no stops.
				builder.focus(CellType.fromValue(shadeType));
				if (100 == shadeType) {
					if (2 == count) {
						builder.addStopPosition(positions[0] * 1000 * 100);
						builder.addStopPosition(positions[1] * 1000 * 100);
						builder.addStopColor(ColorValue.fromRgbTransformed(colors[0],
								ImmutableList.of(new AlphaModifier(alphas[0]))));
						builder.addStopColor(ColorValue.fromRgbTransformed(colors[1],
								ImmutableList.of(new AlphaModifier(alphas[1]))));
					} else {
						for (int i = 0; i != count; ++i) {
							builder.addStopPosition(positions[i] * 1000 * 100);
							// Alpha is interpolated between the two read alphas by position:
							// position 0 gives alphas[1] and position 1 gives alphas[0]. For
							// example, alphas 80 and 20 at position 0.25 give round(20 - (20 - 80)
							// * 0.25) = 35.
							int alpha = Math.round(alphas[1] - (alphas[1] - alphas[0]) * positions[i]);
							builder.addStopColor(ColorValue.fromRgbTransformed(colors[i], ImmutableList
									.of(new AlphaModifier(alpha))));
						}
					}
				}
			} else // no shade type: stops run in reverse order
			{
				// Two stops keep their positions but swap colours, so the first stop gets the
				// second colour and its alpha.
				if (2 == count) {
					builder.addStopPosition(positions[0] * 1000 * 100);
					builder.addStopPosition(positions[1] * 1000 * 100);
					builder.addStopColor(ColorValue.fromRgbTransformed(colors[1],
							ImmutableList.of(new AlphaModifier(alphas[1]))));
					builder.addStopColor(ColorValue.fromRgbTransformed(colors[0],
							ImmutableList.of(new AlphaModifier(alphas[0]))));
				} else {
					for (int i = 0; i != count; ++i) {
						// Here positions are mirrored instead of colours, so 0.25 becomes 100000 -
						// 25000 = 75000, while the alpha still uses the unmirrored position.
						builder.addStopPosition(100000 - positions[i] * 1000 * 100);
						int alpha = Math.round(alphas[1] - (alphas[1] - alphas[0]) * positions[i]);
						builder.addStopColor(ColorValue.fromRgbTransformed(colors[i], ImmutableList
								.of(new AlphaModifier(alpha))));
					}
				}
			}

			Property property1 = propertyList.getProperty(397);
			Property property2 = propertyList.getProperty(398);
			Property property3 = propertyList.getProperty(399);
			Property property4 = propertyList.getProperty(400);
			float left = 0;
			float top = 0;
			float right = 0;
			float bottom = 0;
			// Only the presence of 397 to 400 is tested, never their values. None present gives
			// 0,0,1,1; 397 and 399 alone give 1,0,0,1; 398 and 400 alone give 0,1,1,0. All four
			// give 0.5 on every side for type 6, or 1,1,0,0 for type 5. Any other combination
			// leaves all four at 0.
			if (null == property1 && null == property2 && null == property3 && null == property4) {
				left = 0;
				top = 0;
				right = 1;
				bottom = 1;
			} else if (null != property1 && null == property2 && null != property3 && null == property4) {
				left = 1;
				top = 0;
				right = 0;
				bottom = 1;
			} else if (null == property1 && null != property2 && null == property3 && null != property4) {
				left = 0;
				top = 1;
				right = 1;
				bottom = 0;
			} else if (null != property1 && null != property2 && null != property3 && null != property4) {
				if (6 == type) {
					left = 0.5f;
					top = 0.5f;
					right = 0.5f;
					bottom = 0.5f;
				} else if (5 == type) {
					left = 1;
					top = 1;
					right = 0;
					bottom = 0;
				}
			}

			// Each fraction is scaled by 100000 and truncated, so 0.5 becomes 50000 and 1 becomes
			// 100000.
			builder.leftOffset = Percentage.of((int) (left * 1000 * 100));
			builder.topOffset = Percentage.of((int) (top * 1000 * 100));
			builder.rightOffset = Percentage.of((int) (right * 1000 * 100));
			builder.bottomOffset = Percentage.of((int) (bottom * 1000 * 100));
			builder.shadeType = EnumProperty.of(geometry);
			builder.tileMode(EnumProperty.of(TileMode.Clamp));
			pathGradientFill = builder.build();
		}

		return pathGradientFill;
	}
}
