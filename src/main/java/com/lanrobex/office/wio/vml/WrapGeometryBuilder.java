/*
 * Turns a VML shape's style string and its wrap settings into a WrapType for the document model.
 * getValue parses the style once with VmlStyle. The wrap element's type string then picks a wrap
 * kind, and when no type is given the polygon and the z-index decide between in-line, below-text
 * and over-text placement. Each non-in-line kind gets the same horizontal and vertical position
 * steps, driven by the style's position, position-relative and margin values, with fixed defaults.
 * Nothing is cached, so each call re-parses the style and builds new objects.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.msword.WordAnchorLock;
import com.lanrobex.office.msword.WordWrap;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.HorizontalPosition;
import com.lanrobex.office.wio.docmodel.geometry.ValueSupplier;
import com.lanrobex.office.wio.docmodel.geometry.VerticalPosition;
import com.lanrobex.office.wio.docmodel.geometry.WrapType;
import com.lanrobex.office.wio.docmodel.geometry.types.HorizontalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.RelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalRelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapSide;

/**
 * Holds only the inputs handed to the constructor; getValue reads them and never changes them, so
 * repeated calls with the same inputs give equal results.
 */
final public class WrapGeometryBuilder implements ValueSupplier {
	/**
	 * Raw VML style text; when it is null getValue returns null, whatever the other fields hold.
	 */
	String wrapAttributes;
	/**
	 * Wrap element data; its type string selects the branch in getValue and its side string sets
	 * the text wrapping side.
	 */
	WordWrap wrapType;
	/**
	 * Only tested for null: when no wrap type is given, a non-null value yields in-line placement
	 * before the z-index is looked at.
	 */
	WordAnchorLock polygon;
	/**
	 * When true, getValue returns null even if style text is present.
	 */
	boolean ignoreWrap;

	public WrapGeometryBuilder(String wrapAttributes, WordWrap wrapType, WordAnchorLock polygon, boolean ignoreWrap) {
		super();
		this.wrapAttributes = wrapAttributes;
		this.wrapType = wrapType;
		this.polygon = polygon;
		this.ignoreWrap = ignoreWrap;
	}

	@Override
	public final WrapType getValue() {
		// Every path that falls outside the branches below ends at the final return null, so a
		// caller must handle null for absent style, ignored wrap or an unknown type string.
		if (wrapAttributes != null) {
			// Parsed after the null check, so VmlStyle never sees a null string.
			final VmlStyle style = new VmlStyle(wrapAttributes);
			if (!ignoreWrap) {
				// Without a wrap type, placement is inferred from the other inputs instead of from
				// a type string.
				if (wrapType == null || wrapType.type == null) {
					if (polygon != null) {
						// The polygon wins over any z-index, so a shape with both is still placed
						// in-line.
						return new WrapType.WrapInline();
					} else {
						// The z-index is kept as text and only its first character is tested,
						// never parsed as a number.
						if (style.getZIndex() != null) {
							// For example "-251658240" begins with "-" and gives the below-text
							// kind, while "0" or "5" fall to the else branch and float over the
							// text.
							if (style.getZIndex().startsWith("-")) {
								// Negative z-index.
								WrapType.WrapLineInTextBelow.WrapLineInTextBelowBuilder builder = new WrapType.WrapLineInTextBelow.WrapLineInTextBelowBuilder();
								// Horizontal position.
								{
									HorizontalPosition.HorizontalPositionBuilder hbuilder = new HorizontalPosition.HorizontalPositionBuilder();
									// A missing horizontal position falls back to Absolute, so
									// only the margin offset set below places the shape.
									hbuilder.align = EnumProperty.of(style.getPositionHorizontal() != null ? ValueConverter
											.parseHorizontalAlign(style.getPositionHorizontal())
											: HorizontalAlignment.Absolute);
									// Default horizontal base is Column when the style names none.
									hbuilder.relativeFrom = EnumProperty.of(style.getPositionHorizontalRelative() != null ? ValueConverter
											.parseRelativePosition(style.getPositionHorizontalRelative()) : RelativeBase.Column);
									// The offset is set only when margin-left is present;
									// otherwise the builder keeps whatever default it has for
									// posOffset.
									if (style.getMarginLeft() != null) {
										// The parsed length is wrapped by Measure.create with the
										// unit code 2, as is every length in this method.
										hbuilder.posOffset = Measure.create(2, ValueConverter.parseLength(style
												.getMarginLeft()));
									}
									builder.positionH = hbuilder.build();
								}

								// Vertical position.
								{
									VerticalPosition.VerticalPositionBuilder vbuilder = new VerticalPosition.VerticalPositionBuilder();
									// Vertical alignment defaults to Absolute, like the horizontal
									// one.
									vbuilder.align = EnumProperty.of(style.getPositionVertical() != null ? ValueConverter
											.parseVerticalAlign(style.getPositionVertical()) : VerticalAlignment.Absolute);
									// The vertical base goes through parseWrapRegion and defaults
									// to Paragraph, not Column.
									vbuilder.relativeFrom = EnumProperty.of(style.getPositionVerticalRelative() != null ? ValueConverter
											.parseWrapRegion(style.getPositionVerticalRelative()) : VerticalRelativeBase.Paragraph);
									if (style.getMarginTop() != null) {
										// Offset comes from margin-top; without it the builder
										// default stays.
										vbuilder.posOffset = Measure.create(2, ValueConverter
												.parseLength(style.getMarginTop()));
									}
									builder.positionV = vbuilder.build();
								}
								return builder.build();
							} else {
								// Non-negative z-index.
								WrapType.WrapFloatOverText.WrapFloatOverTextBuilder builder = new WrapType.WrapFloatOverText.WrapFloatOverTextBuilder();
								// Horizontal position.
								{
									// The over-text kind fills its position exactly as the
									// below-text kind does; only the builder type differs.
									HorizontalPosition.HorizontalPositionBuilder hbuilder = new HorizontalPosition.HorizontalPositionBuilder();
									hbuilder.align = EnumProperty.of(style.getPositionHorizontal() != null ? ValueConverter
											.parseHorizontalAlign(style.getPositionHorizontal()) : HorizontalAlignment.Absolute);
									hbuilder.relativeFrom = EnumProperty.of(style.getPositionHorizontalRelative() != null ? ValueConverter
											.parseRelativePosition(style.getPositionHorizontalRelative()) : RelativeBase.Column);
									if (style.getMarginLeft() != null) {
										hbuilder.posOffset = Measure.create(2, ValueConverter.parseLength(style
												.getMarginLeft()));
									}
									builder.positionH = hbuilder.build();
								}

								// Vertical position.
								{
									VerticalPosition.VerticalPositionBuilder vbuilder = new VerticalPosition.VerticalPositionBuilder();
									vbuilder.align = EnumProperty.of(style.getPositionVertical() != null ? ValueConverter
											.parseVerticalAlign(style.getPositionVertical()) : VerticalAlignment.Absolute);
									vbuilder.relativeFrom = EnumProperty.of(style.getPositionVerticalRelative() != null ? ValueConverter
											.parseWrapRegion(style.getPositionVerticalRelative()) : VerticalRelativeBase.Paragraph);
									if (style.getMarginTop() != null) {
										vbuilder.posOffset = Measure.create(2, ValueConverter
												.parseLength(style.getMarginTop()));
									}
									builder.positionV = vbuilder.build();
								}
								return builder.build();
							}
						} else {
							// No z-index: treated as in-line.
							return new WrapType.WrapInline();
						}
					}
				} else if (wrapType.type.equals("none")) {
					// The comparison is exact and case-sensitive, so "None" or "Square" match no
					// branch and the method returns null.
					return new WrapType.WrapInline();
				} else if (wrapType.type.equals("square")) {
					WrapType.WrapSquare.WrapSquareBuilder builder = new WrapType.WrapSquare.WrapSquareBuilder();
					// A missing side means text wraps on both sides; otherwise the side string
					// goes through parseAnchorSide.
					builder.textWrappingSide = EnumProperty.of(wrapType.side != null ? ValueConverter.parseAnchorSide(wrapType.side) : WrapSide.Both);
					// Square is the only kind that reads all four wrap distances; each one is set
					// only when the style gives it.
					if (style.getWrapDistanceLeft() != null) {
						builder.wrapDistanceLeft = Measure.create(2, ValueConverter.parseLength(style.getWrapDistanceLeft()));
					}
					if (style.getWrapDistanceRight() != null) {
						builder.wrapDistanceRight = Measure.create(2, ValueConverter.parseLength(style.getWrapDistanceRight()));
					}

					if (style.getWrapDistanceTop() != null) {
						builder.wrapDistanceTop = Measure.create(2, ValueConverter.parseLength(style.getWrapDistanceTop()));
					}
					if (style.getWrapDistanceBottom() != null) {
						builder.wrapDistanceBottom = Measure.create(2, ValueConverter.parseLength(style.getWrapDistanceBottom()));
					}

					// Horizontal position.
					{
						// Square wrapping takes the same position defaults as the floating kinds:
						// Absolute alignment, Column horizontally and Paragraph vertically.
						HorizontalPosition.HorizontalPositionBuilder hbuilder = new HorizontalPosition.HorizontalPositionBuilder();
						hbuilder.align = EnumProperty.of(style.getPositionHorizontal() != null ? ValueConverter
								.parseHorizontalAlign(style.getPositionHorizontal()) : HorizontalAlignment.Absolute);
						hbuilder.relativeFrom = EnumProperty.of(style.getPositionHorizontalRelative() != null ? ValueConverter
								.parseRelativePosition(style.getPositionHorizontalRelative()) : RelativeBase.Column);
						if (style.getMarginLeft() != null) {
							hbuilder.posOffset = Measure.create(2, ValueConverter.parseLength(style
									.getMarginLeft()));
						}
						builder.positionH = hbuilder.build();
					}

					// Vertical position.
					{
						VerticalPosition.VerticalPositionBuilder vbuilder = new VerticalPosition.VerticalPositionBuilder();
						vbuilder.align = EnumProperty.of(style.getPositionVertical() != null ? ValueConverter
								.parseVerticalAlign(style.getPositionVertical()) : VerticalAlignment.Absolute);
						vbuilder.relativeFrom = EnumProperty.of(style.getPositionVerticalRelative() != null ? ValueConverter
								.parseWrapRegion(style.getPositionVerticalRelative()) : VerticalRelativeBase.Paragraph);
						if (style.getMarginTop() != null) {
							vbuilder.posOffset = Measure.create(2, ValueConverter.parseLength(style
									.getMarginTop()));
						}
						builder.positionV = vbuilder.build();
					}
					return builder.build();
				} else if (wrapType.type.equals("tight")) {
					// Tight and through copy only the left and right distances. Top and bottom
					// distance attributes are not read for them.
					WrapType.WrapTight.WrapTightBuilder builder = new WrapType.WrapTight.WrapTightBuilder();
					// Same side rule as square: null side maps to Both.
					builder.textWrappingSide = EnumProperty.of(wrapType.side != null ? ValueConverter.parseAnchorSide(wrapType.side) : WrapSide.Both);

					// Only left and right distances are taken for tight wrapping.
					if (style.getWrapDistanceLeft() != null) {
						builder.wrapDistanceLeft = Measure.create(2, ValueConverter.parseLength(style.getWrapDistanceLeft()));
					}
					if (style.getWrapDistanceRight() != null) {
						builder.wrapDistanceRight = Measure.create(2, ValueConverter.parseLength(style.getWrapDistanceRight()));
					}

					// Horizontal position.
					{
						// Position is built in the same way as for square wrapping.
						HorizontalPosition.HorizontalPositionBuilder hbuilder = new HorizontalPosition.HorizontalPositionBuilder();
						hbuilder.align = EnumProperty.of(style.getPositionHorizontal() != null ? ValueConverter
								.parseHorizontalAlign(style.getPositionHorizontal()) : HorizontalAlignment.Absolute);
						hbuilder.relativeFrom = EnumProperty.of(style.getPositionHorizontalRelative() != null ? ValueConverter
								.parseRelativePosition(style.getPositionHorizontalRelative()) : RelativeBase.Column);
						if (style.getMarginLeft() != null) {
							hbuilder.posOffset = Measure.create(2, ValueConverter.parseLength(style
									.getMarginLeft()));
						}
						builder.positionH = hbuilder.build();
					}

					// Vertical position.
					{
						VerticalPosition.VerticalPositionBuilder vbuilder = new VerticalPosition.VerticalPositionBuilder();
						vbuilder.align = EnumProperty.of(style.getPositionVertical() != null ? ValueConverter
								.parseVerticalAlign(style.getPositionVertical()) : VerticalAlignment.Absolute);
						vbuilder.relativeFrom = EnumProperty.of(style.getPositionVerticalRelative() != null ? ValueConverter
								.parseWrapRegion(style.getPositionVerticalRelative()) : VerticalRelativeBase.Paragraph);
						if (style.getMarginTop() != null) {
							vbuilder.posOffset = Measure.create(2, ValueConverter.parseLength(style
									.getMarginTop()));
						}
						builder.positionV = vbuilder.build();
					}
					return builder.build();
				} else if (wrapType.type.equals("through")) {
					// Through wrapping uses the same inputs as tight wrapping: side, left and
					// right distances, and position.
					WrapType.WrapThrough.WrapThroughBuilder builder = new WrapType.WrapThrough.WrapThroughBuilder();
					// A null side again gives Both.
					builder.textWrappingSide = EnumProperty.of(wrapType.side != null ? ValueConverter.parseAnchorSide(wrapType.side) : WrapSide.Both);

					if (style.getWrapDistanceLeft() != null) {
						builder.wrapDistanceLeft = Measure.create(2, ValueConverter.parseLength(style.getWrapDistanceLeft()));
					}
					if (style.getWrapDistanceRight() != null) {
						builder.wrapDistanceRight = Measure.create(2, ValueConverter.parseLength(style.getWrapDistanceRight()));
					}

					// Horizontal position.
					{
						// Same position defaults as in the branches above.
						HorizontalPosition.HorizontalPositionBuilder hbuilder = new HorizontalPosition.HorizontalPositionBuilder();
						hbuilder.align = EnumProperty.of(style.getPositionHorizontal() != null ? ValueConverter
								.parseHorizontalAlign(style.getPositionHorizontal()) : HorizontalAlignment.Absolute);
						hbuilder.relativeFrom = EnumProperty.of(style.getPositionHorizontalRelative() != null ? ValueConverter
								.parseRelativePosition(style.getPositionHorizontalRelative()) : RelativeBase.Column);
						if (style.getMarginLeft() != null) {
							hbuilder.posOffset = Measure.create(2, ValueConverter.parseLength(style
									.getMarginLeft()));
						}
						builder.positionH = hbuilder.build();
					}

					// Vertical position.
					{
						VerticalPosition.VerticalPositionBuilder vbuilder = new VerticalPosition.VerticalPositionBuilder();
						vbuilder.align = EnumProperty.of(style.getPositionVertical() != null ? ValueConverter
								.parseVerticalAlign(style.getPositionVertical()) : VerticalAlignment.Absolute);
						vbuilder.relativeFrom = EnumProperty.of(style.getPositionVerticalRelative() != null ? ValueConverter
								.parseWrapRegion(style.getPositionVerticalRelative()) : VerticalRelativeBase.Paragraph);
						if (style.getMarginTop() != null) {
							vbuilder.posOffset = Measure.create(2, ValueConverter.parseLength(style
									.getMarginTop()));
						}
						builder.positionV = vbuilder.build();
					}
					return builder.build();
				} else if (wrapType.type.equals("topAndBottom")) {
					// This kind has no textWrappingSide, so the wrap element's side string is
					// ignored.
					WrapType.WrapTopAndBottom.WrapTopAndBottomBuilder builder = new WrapType.WrapTopAndBottom.WrapTopAndBottomBuilder();
					// Top-and-bottom reads only the top and bottom distances and takes no side
					// from the wrap element.
					if (style.getWrapDistanceTop() != null) {
						// Each distance is set only when its style value is present.
						builder.wrapDistanceTop = Measure.create(2, ValueConverter.parseLength(style.getWrapDistanceTop()));
					}
					if (style.getWrapDistanceBottom() != null) {
						builder.wrapDistanceBottom = Measure.create(2, ValueConverter.parseLength(style.getWrapDistanceBottom()));
					}

					// Horizontal position.
					{
						// Position is built in the same way as for the other wrap kinds, with the
						// same defaults.
						HorizontalPosition.HorizontalPositionBuilder hbuilder = new HorizontalPosition.HorizontalPositionBuilder();
						hbuilder.align = EnumProperty.of(style.getPositionHorizontal() != null ? ValueConverter
								.parseHorizontalAlign(style.getPositionHorizontal()) : HorizontalAlignment.Absolute);
						hbuilder.relativeFrom = EnumProperty.of(style.getPositionHorizontalRelative() != null ? ValueConverter
								.parseRelativePosition(style.getPositionHorizontalRelative()) : RelativeBase.Column);
						if (style.getMarginLeft() != null) {
							hbuilder.posOffset = Measure.create(2, ValueConverter.parseLength(style
									.getMarginLeft()));
						}
						builder.positionH = hbuilder.build();
					}

					// Vertical position.
					{
						VerticalPosition.VerticalPositionBuilder vbuilder = new VerticalPosition.VerticalPositionBuilder();
						vbuilder.align = EnumProperty.of(style.getPositionVertical() != null ? ValueConverter
								.parseVerticalAlign(style.getPositionVertical()) : VerticalAlignment.Absolute);
						vbuilder.relativeFrom = EnumProperty.of(style.getPositionVerticalRelative() != null ? ValueConverter
								.parseWrapRegion(style.getPositionVerticalRelative()) : VerticalRelativeBase.Paragraph);
						if (style.getMarginTop() != null) {
							vbuilder.posOffset = Measure.create(2, ValueConverter.parseLength(style
									.getMarginTop()));
						}
						builder.positionV = vbuilder.build();
					}
					return builder.build();
				}
			}
		}

		// Reached for a null style string, when ignoreWrap is set, or when the type string matches
		// none of none, square, tight, through and topAndBottom.
		return null;
	}

}
