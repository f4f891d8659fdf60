/*
 * Turns a shape's wrap mode, taken from the geometry record, into a WrapType value for the
 * document model. getValue branches on the mode. Mode 0 and any value outside 0 to 5 give an
 * inline wrap. Modes 1, 2, 4 and 5 build wrap variants that carry text distances. Mode 3 chooses
 * between inline, below-text and floating-over-text from a flag property, the anchor lock and the
 * below-text flag. Every positioned branch fills the horizontal and vertical positions the same
 * way: alignment and relative base come from textProperties ids 911 to 914 with fixed defaults,
 * and the offsets come from geometryInfo.left and top. Wrap distances come from shapeProperties
 * ids 900 to 903, scaled by 20/12700 and rounded. The three inputs are set once in the constructor
 * and only read afterwards.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.PropertyTable;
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
import com.lanrobex.office.wio.sprm.FspRecord;

public final class ShapeGeometryBuilder implements ValueSupplier {

	/**
	 * Source of the wrap distances, read by ids 900 (left), 901 (top), 902 (right) and 903
	 * (bottom). It may be null, in which case no branch sets any distance.
	 */
	PropertyList shapeProperties;
	/**
	 * Source of the alignment and relative-base ids 911 to 914 and of flag property 1343. When
	 * null, every position keeps its default and mode 3 cannot take its first inline test.
	 */
	PropertyTable textProperties;
	/**
	 * Supplies the wrap mode, wrap kind, anchor-lock and below-text flags, and the left and top
	 * offsets. When null, getValue returns null without reading the other two fields.
	 */
	FspRecord geometryInfo;

	/**
	 * Stores the three references as given, and any of them may be null. Nothing is read from them
	 * until getValue runs.
	 */
	public ShapeGeometryBuilder(PropertyList shapeProperties,
			PropertyTable textProperties, FspRecord geometryInfo) {
		super();
		this.shapeProperties = shapeProperties;
		this.textProperties = textProperties;
		this.geometryInfo = geometryInfo;
	}

	/**
	 * Builds the wrap description for the stored shape, or returns null when geometryInfo is null.
	 * The branch taken depends only on the wrap mode and, for mode 3, on property 1343 and two
	 * geometry flags.
	 */
	@Override
	public WrapType getValue() {
		// Stays null only when geometryInfo is null, since every possible mode value below assigns
		// a result.
		WrapType result = null;
		if ( geometryInfo != null ) {
			short wrapMode = geometryInfo.getWrapMode();
			/// wrap inline
			if ( wrapMode == 0 ) {
				// An inline wrap is created with no positions or distances.
				result = new WrapType.WrapInline();
			}
			///  wrap topAndBottom
			else if ( 1 == wrapMode ) {
				// Top-and-bottom wrap takes only the top and bottom distances; ids 900 and 902 are
				// not read in this branch.
				WrapType.WrapTopAndBottom.WrapTopAndBottomBuilder builder = new WrapType.WrapTopAndBottom.WrapTopAndBottomBuilder();

				// Without shape properties, the builder's distance fields are left as the builder
				// initialised them.
				if ( shapeProperties != null ) {
					final IntProperty top, bottom ;
					top = (IntProperty) shapeProperties.getProperty(901);
					bottom = (IntProperty) shapeProperties.getProperty(903);
					if ( top != null ) {
						// The raw value is divided by 12700, multiplied by 20 and rounded to a
						// long. For example, 25400 gives 2.0 times 20, so 40, and 6350 gives 0.5
						// times 20, so 10.
						builder.wrapDistanceTop = Measure.create(2, Math.round(((double)top.getValue() / 12700D) * 20D));
					}
					if ( bottom != null ) {
						builder.wrapDistanceBottom = Measure.create(2, Math.round(((double)bottom.getValue() / 12700D) * 20D));
					}
				}
				IntProperty align1, align2;
				// position H
				HorizontalPosition.HorizontalPositionBuilder hPos = new HorizontalPosition.HorizontalPositionBuilder();
				// Absolute is kept when the text properties or id 911 are absent. The same
				// default-then-override pattern repeats for each of the four position fields in
				// every positioned branch.
				HorizontalAlignment hAlign = HorizontalAlignment.Absolute;
				if ( textProperties != null ) {
					align1 = (IntProperty) textProperties.getProperty(911);
					if ( align1 != null ) {
						// Mapping the raw integer to an alignment is left to ShapeConverter2.
						hAlign = ShapeConverter2.toHorizontalAlign(align1.getValue());
					}
				}
				hPos.align = EnumProperty.of(hAlign);
				
				// Column is the horizontal base when id 912 is absent.
				RelativeBase relBase = RelativeBase.Column;
				if ( textProperties != null ) {
					align1 = (IntProperty) textProperties.getProperty(912);
					if ( align1 != null ) {
						relBase = ShapeConverter2.toRelativeFrom(align1.getValue());
					}
				}
				hPos.relativeFrom = EnumProperty.of(relBase);
				// Unlike the distances, the left offset is passed to Measure.create unscaled, with
				// the same first argument 2.
				hPos.posOffset = Measure.create(2, geometryInfo.left);
				// The built position is stored on the wrap builder; hPos is not touched again.
				builder.positionH = hPos.build();
				//position V
				VerticalPosition.VerticalPositionBuilder vPos = new VerticalPosition.VerticalPositionBuilder();
				// Vertical alignment also defaults to Absolute when id 913 is absent.
				VerticalAlignment vAlign = VerticalAlignment.Absolute;
				if ( textProperties != null ) {
					align2 = (IntProperty) textProperties.getProperty(913);
					if ( align2 != null ) {
						vAlign = ShapeConverter2.toVerticalAlign(align2.getValue());
					}
				}
				vPos.align = EnumProperty.of(vAlign);
				
				// Paragraph is the vertical base when id 914 is absent, unlike Column on the
				// horizontal side.
				VerticalRelativeBase vRelBase = VerticalRelativeBase.Paragraph;
				if ( textProperties != null ) {
					align2 = (IntProperty) textProperties.getProperty(914);
					if ( align2 != null ) {
						vRelBase = ShapeConverter2.toVerticalRelativeFrom(align2.getValue());
					}
				}
				vPos.relativeFrom = EnumProperty.of(vRelBase);
				// The top offset is likewise passed unscaled.
				vPos.posOffset = Measure.create(2, geometryInfo.top);
				builder.positionV = vPos.build();
				
				// Both positions and any distances are assigned before this build call reads the
				// builder.
				result = builder.build();
			}
			/// wrap square
			else if ( 2 == wrapMode ) {
				// Square wrap is the only mode here that reads all four distances.
				WrapType.WrapSquare.WrapSquareBuilder builder = new WrapType.WrapSquare.WrapSquareBuilder();
				
				// The side text may flow on comes from the geometry record's wrap kind, not from
				// the property tables, so it is set even when both tables are null.
				builder.textWrappingSide = EnumProperty.of(ShapeConverter2.toWrapSide(geometryInfo.getWrapKind()));

				if ( shapeProperties != null ) {
					final IntProperty top, bottom, left, right ;
					top = (IntProperty) shapeProperties.getProperty(901);
					bottom = (IntProperty) shapeProperties.getProperty(903);
					// Left and right use ids 900 and 902, each scaled exactly like top and bottom.
					left = (IntProperty) shapeProperties.getProperty(900);
					right = (IntProperty) shapeProperties.getProperty(902);
					if ( top != null ) {
						builder.wrapDistanceTop = Measure.create(2, Math.round(((double)top.getValue() / 12700D) * 20D));
					}
					if ( bottom != null ) {
						builder.wrapDistanceBottom = Measure.create(2, Math.round(((double)bottom.getValue() / 12700D) * 20D));
					}
					if ( left != null ) {
						builder.wrapDistanceLeft = Measure.create(2, Math.round(((double)left.getValue() / 12700D) * 20D));
					}
					if ( right != null ) {
						builder.wrapDistanceRight = Measure.create(2, Math.round(((double)right.getValue() / 12700D) * 20D));
					}
				}
				IntProperty align1, align2;
				// position H
				HorizontalPosition.HorizontalPositionBuilder hPos = new HorizontalPosition.HorizontalPositionBuilder();
				// Positions are built exactly as in mode 1, with the same ids and defaults.
				HorizontalAlignment hAlign = HorizontalAlignment.Absolute;
				if ( textProperties != null ) {
					align1 = (IntProperty) textProperties.getProperty(911);
					if ( align1 != null ) {
						hAlign = ShapeConverter2.toHorizontalAlign(align1.getValue());
					}
				}
				hPos.align = EnumProperty.of(hAlign);
				
				RelativeBase relBase = RelativeBase.Column;
				if ( textProperties != null ) {
					align1 = (IntProperty) textProperties.getProperty(912);
					if ( align1 != null ) {
						relBase = ShapeConverter2.toRelativeFrom(align1.getValue());
					}
				}
				hPos.relativeFrom = EnumProperty.of(relBase);
				hPos.posOffset = Measure.create(2, geometryInfo.left);
				builder.positionH = hPos.build();
				//position V
				VerticalPosition.VerticalPositionBuilder vPos = new VerticalPosition.VerticalPositionBuilder();
				VerticalAlignment vAlign = VerticalAlignment.Absolute;
				if ( textProperties != null ) {
					align2 = (IntProperty) textProperties.getProperty(913);
					if ( align2 != null ) {
						vAlign = ShapeConverter2.toVerticalAlign(align2.getValue());
					}
				}
				vPos.align = EnumProperty.of(vAlign);
				
				VerticalRelativeBase vRelBase = VerticalRelativeBase.Paragraph;
				if ( textProperties != null ) {
					align2 = (IntProperty) textProperties.getProperty(914);
					if ( align2 != null ) {
						vRelBase = ShapeConverter2.toVerticalRelativeFrom(align2.getValue());
					}
				}
				vPos.relativeFrom = EnumProperty.of(vRelBase);
				vPos.posOffset = Measure.create(2, geometryInfo.top);
				builder.positionV = vPos.build();
				
				// The result carries the side, the four distances and both positions.
				result = builder.build();
			}
			/// inline, below text or floating over text
			else if ( 3 == wrapMode ) {
				// inline when both the flag bit and its use bit (0x10000) are set
				IntProperty dummy = null;
				// Property 1343 is looked up only when text properties exist; otherwise dummy
				// stays null and the flag test fails.
				if ( textProperties != null ) {
					dummy = (IntProperty) textProperties.getProperty(1343);
				}
				// For example, 0x10001 has both bits set and gives inline, while 0x00001 or
				// 0x10000 alone falls through to the anchor check.
				if ( dummy !=  null && (dummy.getValue() & 0x10000) != 0 && ((dummy.getValue() & 0x01) != 0)) {
					result = new WrapType.WrapInline();
				}
				else if ( geometryInfo.isAnchorLocked() ) {
					// A locked anchor also yields inline, so a locked shape never reaches the
					// below-text or floating branches.
					result = new WrapType.WrapInline();
				}
				else if ( geometryInfo.isBelowText() ) {
					// Below-text wrap takes positions only; no distances and no wrap side are
					// read.
					WrapType.WrapLineInTextBelow.WrapLineInTextBelowBuilder builder = new WrapType.WrapLineInTextBelow.WrapLineInTextBelowBuilder();
					
					
					IntProperty align1, align2;
					// position H
					HorizontalPosition.HorizontalPositionBuilder hPos = new HorizontalPosition.HorizontalPositionBuilder();
					HorizontalAlignment hAlign = HorizontalAlignment.Absolute;
					if ( textProperties != null ) {
						align1 = (IntProperty) textProperties.getProperty(911);
						if ( align1 != null ) {
							hAlign = ShapeConverter2.toHorizontalAlign(align1.getValue());
						}
					}
					hPos.align = EnumProperty.of(hAlign);
					
					RelativeBase relBase = RelativeBase.Column;
					if ( textProperties != null ) {
						align1 = (IntProperty) textProperties.getProperty(912);
						if ( align1 != null ) {
							relBase = ShapeConverter2.toRelativeFrom(align1.getValue());
						}
					}
					hPos.relativeFrom = EnumProperty.of(relBase);
					hPos.posOffset = Measure.create(2, geometryInfo.left);
					builder.positionH = hPos.build();
					//position V
					VerticalPosition.VerticalPositionBuilder vPos = new VerticalPosition.VerticalPositionBuilder();
					VerticalAlignment vAlign = VerticalAlignment.Absolute;
					if ( textProperties != null ) {
						align2 = (IntProperty) textProperties.getProperty(913);
						if ( align2 != null ) {
							vAlign = ShapeConverter2.toVerticalAlign(align2.getValue());
						}
					}
					vPos.align = EnumProperty.of(vAlign);
					
					VerticalRelativeBase vRelBase = VerticalRelativeBase.Paragraph;
					if ( textProperties != null ) {
						align2 = (IntProperty) textProperties.getProperty(914);
						if ( align2 != null ) {
							vRelBase = ShapeConverter2.toVerticalRelativeFrom(align2.getValue());
						}
					}
					vPos.relativeFrom = EnumProperty.of(vRelBase);
					vPos.posOffset = Measure.create(2, geometryInfo.top);
					builder.positionV = vPos.build();
					
					result = builder.build();
				}
				else {
					// A mode-3 shape that is not flagged inline, not locked and not below text
					// floats over text, again with positions only.
					WrapType.WrapFloatOverText.WrapFloatOverTextBuilder builder = new WrapType.WrapFloatOverText.WrapFloatOverTextBuilder();

					IntProperty align1, align2;
					// position H
					HorizontalPosition.HorizontalPositionBuilder hPos = new HorizontalPosition.HorizontalPositionBuilder();
					HorizontalAlignment hAlign = HorizontalAlignment.Absolute;
					if ( textProperties != null ) {
						align1 = (IntProperty) textProperties.getProperty(911);
						if ( align1 != null ) {
							hAlign = ShapeConverter2.toHorizontalAlign(align1.getValue());
						}
					}
					hPos.align = EnumProperty.of(hAlign);
					
					RelativeBase relBase = RelativeBase.Column;
					if ( textProperties != null ) {
						align1 = (IntProperty) textProperties.getProperty(912);
						if ( align1 != null ) {
							relBase = ShapeConverter2.toRelativeFrom(align1.getValue());
						}
					}
					hPos.relativeFrom = EnumProperty.of(relBase);
					hPos.posOffset = Measure.create(2, geometryInfo.left);
					builder.positionH = hPos.build();
					//position V
					VerticalPosition.VerticalPositionBuilder vPos = new VerticalPosition.VerticalPositionBuilder();
					VerticalAlignment vAlign = VerticalAlignment.Absolute;
					if ( textProperties != null ) {
						align2 = (IntProperty) textProperties.getProperty(913);
						if ( align2 != null ) {
							vAlign = ShapeConverter2.toVerticalAlign(align2.getValue());
						}
					}
					vPos.align = EnumProperty.of(vAlign);
					
					VerticalRelativeBase vRelBase = VerticalRelativeBase.Paragraph;
					if ( textProperties != null ) {
						align2 = (IntProperty) textProperties.getProperty(914);
						if ( align2 != null ) {
							vRelBase = ShapeConverter2.toVerticalRelativeFrom(align2.getValue());
						}
					}
					vPos.relativeFrom = EnumProperty.of(vRelBase);
					vPos.posOffset = Measure.create(2, geometryInfo.top);
					builder.positionV = vPos.build();
					
					result = builder.build();
				}
			}
			/// wrap through
			else if ( 4 == wrapMode ) {
				// Through wrap takes the wrap side and only the left and right distances; top and
				// bottom ids are ignored.
				WrapType.WrapThrough.WrapThroughBuilder builder = new WrapType.WrapThrough.WrapThroughBuilder();
				
				builder.textWrappingSide = EnumProperty.of(ShapeConverter2.toWrapSide(geometryInfo.getWrapKind()));

				if ( shapeProperties != null ) {
					final IntProperty left, right ;
					left = (IntProperty) shapeProperties.getProperty(900);
					right = (IntProperty) shapeProperties.getProperty(902);
					if ( left != null ) {
						// Same 20/12700 scaling as the other distances.
						builder.wrapDistanceLeft = Measure.create(2, Math.round(((double)left.getValue() / 12700D) * 20D));
					}
					if ( right != null ) {
						builder.wrapDistanceRight = Measure.create(2, Math.round(((double)right.getValue() / 12700D) * 20D));
					}
				}
				IntProperty align1, align2;
				// position H
				HorizontalPosition.HorizontalPositionBuilder hPos = new HorizontalPosition.HorizontalPositionBuilder();
				HorizontalAlignment hAlign = HorizontalAlignment.Absolute;
				if ( textProperties != null ) {
					align1 = (IntProperty) textProperties.getProperty(911);
					if ( align1 != null ) {
						hAlign = ShapeConverter2.toHorizontalAlign(align1.getValue());
					}
				}
				hPos.align = EnumProperty.of(hAlign);
				
				RelativeBase relBase = RelativeBase.Column;
				if ( textProperties != null ) {
					align1 = (IntProperty) textProperties.getProperty(912);
					if ( align1 != null ) {
						relBase = ShapeConverter2.toRelativeFrom(align1.getValue());
					}
				}
				hPos.relativeFrom = EnumProperty.of(relBase);
				// The horizontal offset comes from geometryInfo.left in every positioned branch.
				hPos.posOffset = Measure.create(2, geometryInfo.left);
				builder.positionH = hPos.build();
				//position V
				VerticalPosition.VerticalPositionBuilder vPos = new VerticalPosition.VerticalPositionBuilder();
				VerticalAlignment vAlign = VerticalAlignment.Absolute;
				if ( textProperties != null ) {
					align2 = (IntProperty) textProperties.getProperty(913);
					if ( align2 != null ) {
						vAlign = ShapeConverter2.toVerticalAlign(align2.getValue());
					}
				}
				vPos.align = EnumProperty.of(vAlign);
				
				VerticalRelativeBase vRelBase = VerticalRelativeBase.Paragraph;
				if ( textProperties != null ) {
					align2 = (IntProperty) textProperties.getProperty(914);
					if ( align2 != null ) {
						vRelBase = ShapeConverter2.toVerticalRelativeFrom(align2.getValue());
					}
				}
				vPos.relativeFrom = EnumProperty.of(vRelBase);
				vPos.posOffset = Measure.create(2, geometryInfo.top);
				builder.positionV = vPos.build();
				result = builder.build();
			}
			/// wrap tight
			else if ( 5 == wrapMode ) {
				// Tight wrap is filled the same way as through: wrap side, left and right
				// distances, and both positions.
				WrapType.WrapTight.WrapTightBuilder builder = new WrapType.WrapTight.WrapTightBuilder();
				
				builder.textWrappingSide = EnumProperty.of(ShapeConverter2.toWrapSide(geometryInfo.getWrapKind()));

				if ( shapeProperties != null ) {
					final IntProperty left, right ;
					left = (IntProperty) shapeProperties.getProperty(900);
					right = (IntProperty) shapeProperties.getProperty(902);
					if ( left != null ) {
						builder.wrapDistanceLeft = Measure.create(2, Math.round(((double)left.getValue() / 12700D) * 20D));
					}
					if ( right != null ) {
						builder.wrapDistanceRight = Measure.create(2, Math.round(((double)right.getValue() / 12700D) * 20D));
					}
				}
				IntProperty align1, align2;
				// position H
				HorizontalPosition.HorizontalPositionBuilder hPos = new HorizontalPosition.HorizontalPositionBuilder();
				HorizontalAlignment hAlign = HorizontalAlignment.Absolute;
				if ( textProperties != null ) {
					align1 = (IntProperty) textProperties.getProperty(911);
					if ( align1 != null ) {
						hAlign = ShapeConverter2.toHorizontalAlign(align1.getValue());
					}
				}
				hPos.align = EnumProperty.of(hAlign);
				
				RelativeBase relBase = RelativeBase.Column;
				if ( textProperties != null ) {
					align1 = (IntProperty) textProperties.getProperty(912);
					if ( align1 != null ) {
						relBase = ShapeConverter2.toRelativeFrom(align1.getValue());
					}
				}
				hPos.relativeFrom = EnumProperty.of(relBase);
				hPos.posOffset = Measure.create(2, geometryInfo.left);
				builder.positionH = hPos.build();
				//position V
				VerticalPosition.VerticalPositionBuilder vPos = new VerticalPosition.VerticalPositionBuilder();
				VerticalAlignment vAlign = VerticalAlignment.Absolute;
				if ( textProperties != null ) {
					align2 = (IntProperty) textProperties.getProperty(913);
					if ( align2 != null ) {
						vAlign = ShapeConverter2.toVerticalAlign(align2.getValue());
					}
				}
				vPos.align = EnumProperty.of(vAlign);
				
				VerticalRelativeBase vRelBase = VerticalRelativeBase.Paragraph;
				if ( textProperties != null ) {
					align2 = (IntProperty) textProperties.getProperty(914);
					if ( align2 != null ) {
						vRelBase = ShapeConverter2.toVerticalRelativeFrom(align2.getValue());
					}
				}
				vPos.relativeFrom = EnumProperty.of(vRelBase);
				vPos.posOffset = Measure.create(2, geometryInfo.top);
				builder.positionV = vPos.build();
				result = builder.build();
			}
			else  {
				// Any other mode, including negative values, falls back to inline.
				result = new WrapType.WrapInline();
			}
		}
		// Callers receive null only for a missing geometry record.
		return result;
	}

}
