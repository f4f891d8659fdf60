/*
 * Converts one WordprocessingML drawing element, either an inline or an anchored picture, into a
 * ShapeProperty and wraps it in an InlineShape for layout. getContent reads the shape id and name,
 * then calls static helpers for the lock flags and for wrap, rotation, flip, offset and size.
 * Instance helpers build the picture's fill and outline. Those helpers branch into solid, pattern,
 * gradient and blip builders, and all of them resolve colors through extractColorAttributes. The
 * shared VmlWriteContext receives each parsed shape id, maps blip embed ids to indexes and
 * supplies the style sheet used to turn colors into RGB. EMU lengths are converted to twips by
 * multiplying by 20, dividing by 12700 and rounding.
 */
package com.lanrobex.office.wio.vml;

import com.google.common.collect.ImmutableList;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.drawingml2.BlipFillProperties;
import com.lanrobex.office.drawingml2.DashStop;
import com.lanrobex.office.drawingml2.GradientFillProperties;
import com.lanrobex.office.drawingml2.GradientStop;
import com.lanrobex.office.drawingml2.GraphicalObjectFrameLocking;
import com.lanrobex.office.drawingml2.HslColor;
import com.lanrobex.office.drawingml2.LineEndProperties;
import com.lanrobex.office.drawingml2.LineProperties;
import com.lanrobex.office.drawingml2.NonVisualDrawingProps;
import com.lanrobex.office.drawingml2.NonVisualGraphicFrameProperties;
import com.lanrobex.office.drawingml2.PatternFillProperties;
import com.lanrobex.office.drawingml2.PictureLocking;
import com.lanrobex.office.drawingml2.PresetColor;
import com.lanrobex.office.drawingml2.RelativeRect;
import com.lanrobex.office.drawingml2.SRgbColor;
import com.lanrobex.office.drawingml2.ScRgbColor;
import com.lanrobex.office.drawingml2.SchemeColor;
import com.lanrobex.office.drawingml2.ShapeProperties;
import com.lanrobex.office.drawingml2.SolidColorFill;
import com.lanrobex.office.drawingml2.SystemColor;
import com.lanrobex.office.drawingml2.TileInfo;
import com.lanrobex.office.drawingml2.Transform2D;
import com.lanrobex.office.drawingml.picture.Picture;
import com.lanrobex.office.wordprocessing.drawing.Anchor;
import com.lanrobex.office.wordprocessing.drawing.Inline;
import com.lanrobex.office.wordprocessing.drawing.WrapTopBottom;
import com.lanrobex.office.pattern.FormatKind;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.color.transform.AlphaModifier;
import com.lanrobex.office.wio.docmodel.color.transform.ColorTransform;
import com.lanrobex.office.wio.docmodel.geometry.ContentSupplier;
import com.lanrobex.office.wio.docmodel.geometry.Degree;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.HorizontalPosition;
import com.lanrobex.office.wio.docmodel.geometry.LineDash;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.LockProperty;
import com.lanrobex.office.wio.docmodel.geometry.Percentage;
import com.lanrobex.office.wio.docmodel.geometry.PercentageBound;
import com.lanrobex.office.wio.docmodel.geometry.ShapeProperty;
import com.lanrobex.office.wio.docmodel.geometry.TileProperty;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.VerticalPosition;
import com.lanrobex.office.wio.docmodel.geometry.types.AxisLock;
import com.lanrobex.office.wio.docmodel.geometry.types.DiagramType;
import com.lanrobex.office.wio.docmodel.geometry.types.FillStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.HorizontalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles;
import com.lanrobex.office.wio.docmodel.geometry.types.ReferencePoint;
import com.lanrobex.office.wio.docmodel.geometry.types.RelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeGeometry;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.wio.docmodel.geometry.types.TileMode;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalRelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapSide;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapFloatOverText;
import com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapInline;
import com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapLineInTextBelow;
import com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapSquare;
import com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapThrough;
import com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapTight;
import com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapTopAndBottom;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.word.path.defaults.DefaultValues;
import com.lanrobex.office.word.render.InlineShape;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each instance wraps one source element and its write context. getContent can be called more than
 * once, but each call on a picture with non-visual properties writes the shape id to the context
 * again.
 */
public final class DrawingConverter implements ContentSupplier
{
	/**
	 * The element to convert. getContent handles it only when it is an Inline or an Anchor and
	 * returns null for any other type.
	 */
	private XmlElement source;
	/**
	 * Shared with the caller. It receives parsed shape ids through writeIntValue, resolves blip
	 * embed ids to indexes in buildExtents, and supplies the style sheet that
	 * extractColorAttributes passes to toRgb.
	 */
	private VmlWriteContext context;

	/**
	 * Stores both references without checking them. A null context only surfaces later, at the
	 * first id write, blip lookup or color resolution.
	 */
	public DrawingConverter(XmlElement source, VmlWriteContext context)
	{
		this.source = source;
		this.context = context;
	}

	/**
	 * Returns null unless the source is an Inline or Anchor whose graphic, graphicData and picture
	 * are all present. Both branches build the same ShapeProperty, except that only the inline
	 * branch sets the grouping type to InlineImage. Steps run in this order: ids, fixed type
	 * values, locks, wrap and transform, geometry, fill, outline, then build.
	 */
	@Override
	public final LayoutItem getContent() throws IOException
	{
		InlineShape shape = null;

		if (Inline.class.isInstance(this.source))
		{
			Inline inline = (Inline) this.source;

			// buildWrapStyle reads graphic.graphicData.picture without its own null checks and
			// relies on these three checks.
			if (inline.graphic != null &&
					inline.graphic.graphicData != null &&
					inline.graphic.graphicData.picture != null)
			{
				ShapeProperty.ShapePropertyBuilder builder = new ShapeProperty.ShapePropertyBuilder();
				// Without non-visual properties the shape gets no id or name, and nothing is
				// written to the context.
				if (inline.nonVisualProps != null)
				{
					String internalId;

					NonVisualDrawingProps drawingProps = inline.nonVisualProps;
					internalId = drawingProps.shapeId;

					String unique = drawingProps.shapeName;

					builder.shapeId = StringProperty.of(internalId);
					builder.shapeName = StringProperty.of(unique);
					// The id string must be a decimal integer, or Integer.parseInt throws
					// NumberFormatException out of getContent. The context records the id before
					// any other property is converted, so a failure in a later step still leaves
					// the id written.
					this.context.writeIntValue(Integer.parseInt(internalId));
				}

				// The fixed shape type code and ShapeType.DocxShape kind are the same as in the
				// anchor branch.
				builder.shapeType = CellType.of(75);
				builder.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
				// Only inline pictures get this grouping type; the anchor branch leaves it unset.
				builder.shapeGroupingType = EnumProperty.of(DiagramType.InlineImage);

				// The frame properties may be null; buildBorders tolerates that and then reads
				// only the picture's own locks.
				NonVisualGraphicFrameProperties graphicProps = inline.graphicFrameProps;
				Picture picture = inline.graphic.graphicData.picture;

				// Null when neither the graphic frame nor the picture carries lock elements, in
				// which case the builder's protection field stays unset.
				LockProperty lockProps = DrawingConverter.buildBorders(graphicProps, picture);
				if (null != lockProps)
				{
					builder.shapeProtection = lockProps;
				}

				// For an Inline this supplies wrap type Inline, a bare WrapInline, and the
				// rotation, flips, offset and size from the picture's xfrm.
				TransformProperty transform = DrawingConverter.buildWrapStyle(inline);
				if (null != transform)
				{
					builder.shapeTransform = transform;
				}

				// Geometry comes from DefaultValues.create rather than from any geometry element
				// in the picture's shape properties.
				builder.shapeGeometry = DefaultValues.create();

				// The picture's blipFill supplies the image, and its shape properties may supply a
				// separate visible fill; buildFill combines both.
				Fill fill = this.buildFill(picture.blipFill, picture.shapeProperties);
				if (null != fill)
				{
					builder.shapeFill = fill;
				}

				// buildLine returns a NoFill outline when the picture has no line element, so a
				// shape without an ln element still receives an outline property.
				LineProperty line = this.buildLine(picture.shapeProperties.line);
				if (null != line)
				{
					builder.shapeOutline = line;
				}

				// The built ShapeProperty is the only input to the InlineShape; nothing else from
				// the source is carried over.
				shape = new InlineShape(builder.build());
			}
		}
		else
		{
			if(Anchor.class.isInstance(this.source))
			{
				// Follows the same sequence as the inline branch; buildWrapStyle chooses the wrap
				// type from the anchor's wrap child and its behindDoc flag.
				Anchor anchor = (Anchor) this.source;

				if (anchor.graphic != null &&
						anchor.graphic.graphicData != null &&
						anchor.graphic.graphicData.picture != null)
				{
					ShapeProperty.ShapePropertyBuilder builder = new ShapeProperty.ShapePropertyBuilder();
					if (anchor.nonVisualProps != null)
					{
						String internalId;

						NonVisualDrawingProps drawingProps = anchor.nonVisualProps;
						internalId = drawingProps.shapeId;

						String unique = drawingProps.shapeName;

						builder.shapeId = StringProperty.of(internalId);
						builder.shapeName = StringProperty.of(unique);
						// The same NumberFormatException rule as in the inline branch applies: a
						// non-numeric shapeId stops the conversion after nothing has been written.
						this.context.writeIntValue(Integer.parseInt(internalId));
					}

					builder.shapeType = CellType.of(75);
					// No grouping type is set here, which is the only difference from the inline
					// shape.
					builder.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);

					NonVisualGraphicFrameProperties graphicProps = anchor.graphicFrameProps;
					Picture picture = anchor.graphic.graphicData.picture;

					LockProperty lockProps = DrawingConverter.buildBorders(graphicProps, picture);
					if (null != lockProps)
					{
						builder.shapeProtection = lockProps;
					}

					// For anchors, a posOffset on horizontalPos or verticalPos replaces the xfrm
					// offset when the picture has an xfrm.
					TransformProperty transform = DrawingConverter.buildWrapStyle(anchor);
					if (null != transform)
					{
						builder.shapeTransform = transform;
					}

					builder.shapeGeometry = DefaultValues.create();

					Fill fill = this.buildFill(picture.blipFill, picture.shapeProperties);
					if (null != fill)
					{
						builder.shapeFill = fill;
					}

					// The outline is built even when the fill above came out null; the two are
					// independent.
					LineProperty line = this.buildLine(picture.shapeProperties.line);
					if (null != line)
					{
						builder.shapeOutline = line;
					}

					shape = new InlineShape(builder.build());
				}
			}
		}

		// Null means the source was not a convertible picture, and the caller receives no layout
		// item.
		return shape;
	}//getContent

	/**
	 * Merges lock flags from the graphic frame's graphicFrameLocks and the picture's picLocks into
	 * one LockProperty, and returns null when both are absent. Frame locks are applied first, so
	 * for the five flags both sources share (group, select, aspect, move, resize), a value from
	 * picLocks overwrites the frame's value. Flags absent from both sources stay unset in the
	 * builder.
	 */
	private static LockProperty buildBorders(
			NonVisualGraphicFrameProperties graphicProps,
			Picture picture)
	{
		LockProperty property = null;

		// The same two conditions are tested again below, so either source alone is enough to
		// produce a property.
		if ((graphicProps != null && graphicProps.graphicFrameLocks != null) ||
				picture != null && picture.nonVisualProps != null &&
						picture.nonVisualProps.nonVisualPictureProps != null &&
						picture.nonVisualProps.nonVisualPictureProps.pictureLocks != null)
		{
			LockProperty.LockPropertyBuilder builder = new LockProperty.LockPropertyBuilder();

			if (graphicProps != null && graphicProps.graphicFrameLocks != null)
			{
				GraphicalObjectFrameLocking locks = graphicProps.graphicFrameLocks;

				if (locks.noGroup != null)
				{
					// Each flag string goes through ValueConverter.parseBoolean, and only
					// attributes present in the source are copied.
					builder.lockGrouping = BooleanProperty.of(ValueConverter.parseBoolean(
							locks.noGroup));
				}
				if (locks.noSelect != null)
				{
					builder.lockSelection = BooleanProperty.of(ValueConverter.parseBoolean(
							locks.noSelect));
				}
				if (locks.noChangeAspect != null)
				{
					builder.lockAspectRatio = BooleanProperty.of(ValueConverter.parseBoolean(
							locks.noChangeAspect));
				}
				if (locks.noMove != null)
				{
					builder.lockPosition = BooleanProperty.of(ValueConverter.parseBoolean(
							locks.noMove));
				}
				if (locks.noResize != null)
				{
					builder.lockResize = BooleanProperty.of(ValueConverter.parseBoolean(
							locks.noResize));
				}
			}

			if (picture != null && picture.nonVisualProps != null &&
					picture.nonVisualProps.nonVisualPictureProps != null &&
					picture.nonVisualProps.nonVisualPictureProps.pictureLocks != null)
			{
				// Beyond the shared five flags, picLocks adds rotation, edit points, adjust
				// handles, arrowheads, shape type, crop, text edit and drilldown, none of which
				// are read from the frame locks here.
				PictureLocking pictureLocks = picture.nonVisualProps.nonVisualPictureProps.pictureLocks;
				if (pictureLocks.noGroup != null)
				{
					builder.lockGrouping = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noGroup));
				}
				if (pictureLocks.noSelect != null)
				{
					builder.lockSelection = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noSelect));
				}
				if (pictureLocks.noRotate != null)
				{
					builder.lockRotation = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noRotate));
				}
				if (pictureLocks.noChangeAspect != null)
				{
					builder.lockAspectRatio = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noChangeAspect));
				}
				if (pictureLocks.noMove != null)
				{
					builder.lockPosition = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noMove));
				}
				if (pictureLocks.noResize != null)
				{
					builder.lockResize = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noResize));
				}
				if (pictureLocks.noEditPoints != null)
				{
					builder.lockVertices = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noEditPoints));
				}
				if (pictureLocks.noAdjustHandles != null)
				{
					builder.lockAdjustHandles = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noAdjustHandles));
				}
				if (pictureLocks.noChangeArrowheads != null)
				{
					builder.lockArrowHeads = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noChangeArrowheads));
				}
				if (pictureLocks.noChangeShapeType != null)
				{
					builder.lockShapeType = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noChangeShapeType));
				}
				if (pictureLocks.noCrop != null)
				{
					builder.lockCropping = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noCrop));
				}
				if (pictureLocks.noTextEdit != null)
				{
					builder.lockText = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noTextEdit));
				}
				if (pictureLocks.noDrilldown != null)
				{
					builder.lockDrilldown = BooleanProperty.of(ValueConverter.parseBoolean(
							pictureLocks.noDrilldown));
				}
			}

			// Reached whenever at least one lock source exists, even if that source has no
			// attributes set; the result is then a LockProperty with every flag unset.
			property = builder.build();
		}

		return property;
	}//buildBorders

	/**
	 * Builds wrap type, wrap settings, rotation, flips, offset and size for an Inline or Anchor,
	 * and returns the built TransformProperty; for any other element the empty builder is built.
	 * Inline elements get WrapInline directly. Anchors pick a single wrap child in the order
	 * wrapNone, wrapSquare, wrapThrough, wrapTight, wrapTopAndBottom, and leave the wrap type
	 * unset when none is present.
	 */
	private static TransformProperty buildWrapStyle(XmlElement element)
	{
		TransformProperty.Builder builder = new TransformProperty.Builder();

		if (Inline.class.isInstance(element))
		{
			Inline inline = (Inline) element;

			// Inline pictures have no position or distance settings here, so WrapInline is created
			// with no arguments.
			builder.aroundType = EnumProperty.of(WrapType.Inline);
			builder.shapeWrap = new WrapInline();

			// graphic and graphicData are dereferenced without checks. getContent calls this
			// method only after confirming both are non-null.
			Picture picture = inline.graphic.graphicData.picture;

			// Without an xfrm, the inline shape gets no rotation, flip, offset or size. The zero
			// start values below apply only when an xfrm exists but lacks its off or ext parts.
			if (picture != null && picture.shapeProperties != null &&
					picture.shapeProperties.transform2D != null)
			{
				Transform2D transform2D = picture.shapeProperties.transform2D;

				if (transform2D.rot != null)
				{
					// rot is truncated to int and passed to Degree.of with no unit conversion.
					builder.rotation = Degree.of(transform2D.rot.intValue());
				}
				if (transform2D.flipH != null)
				{
					builder.horizontalFlip = BooleanProperty.of(ValueConverter.parseBoolean(
							transform2D.flipH));
				}
				if (transform2D.flipV != null)
				{
					builder.verticalFlip = BooleanProperty.of(ValueConverter.parseBoolean(
							transform2D.flipV));
				}

				// Any missing off or ext coordinate keeps this 0 twips start value.
				long screenTwipsX = 0L;
				long screenTwipsY = screenTwipsX;
				long screenTwipsCx = screenTwipsX;
				long screenTwipsCy = screenTwipsX;

				// EMU to twips: 12700 EMU per point, 20 twips per point
				if (transform2D.offset != null)
				{
					if (transform2D.offset.x != null)
					{
						// Example: an x offset of 914400 EMU becomes 914400 * 20 / 12700 = 1440
						// twips. Math.round turns 317 EMU (0.499 twips) into 0 and 318 EMU (0.5008
						// twips) into 1.
						screenTwipsX = Math.round(transform2D.offset.x.doubleValue() * 20d /
						12700d);
					}

					if (transform2D.offset.y != null)
					{
						screenTwipsY = Math.round(transform2D.offset.y.doubleValue() * 20d /
						12700d);
					}
				}

				if (transform2D.extent != null)
				{
					if (transform2D.extent.width != null)
					{
						screenTwipsCx = Math.round(transform2D.extent.width.doubleValue() * 20d /
						12700d);
					}

					if (transform2D.extent.height != null)
					{
						screenTwipsCy = Math.round(transform2D.extent.height.doubleValue() * 20d /
						12700d);
					}
				}

				// All four lengths are passed with the same first argument 2 that this class uses
				// for every twip length.
				builder.offsetX = Measure.of(2, screenTwipsX);
				builder.offsetY = Measure.of(2, screenTwipsY);
				builder.width = Measure.of(2, screenTwipsCx);
				builder.height = Measure.of(2, screenTwipsCy);
			}
		}
		else
		{
			if (Anchor.class.isInstance(element))
			{
				Anchor anchor = (Anchor) element;

				// wrapNone splits on behindDoc. True yields LineInTextBelow, while absent or false
				// yields FloatOverText. Both carry positions but no wrap distances.
				if (anchor.wrapNone != null)
				{
					boolean behindDoc = false;
					if (anchor.behindDoc != null)
					{
						behindDoc = ValueConverter.parseBoolean(anchor.behindDoc);
					}

					if (behindDoc)
					{
						builder.aroundType = EnumProperty.of(WrapType.LineInTextBelow);

						WrapLineInTextBelow.WrapLineInTextBelowBuilder wrapBuilder =
								new WrapLineInTextBelow.WrapLineInTextBelowBuilder();

						if (anchor.horizontalPos != null)
						{
							com.lanrobex.office.wordprocessing.drawing.HorizontalPosition horizontalPos = anchor.horizontalPos;
							HorizontalPosition.HorizontalPositionBuilder posBuilder
									= new HorizontalPosition.HorizontalPositionBuilder();

							// When attributes are missing, the horizontal position is relative to
							// Column with Absolute alignment.
							RelativeBase defaultBase = RelativeBase.Column;
							posBuilder.relativeFrom = EnumProperty.of(horizontalPos.relativeFrom != null ? ValueConverter.parseRelativePosition(
									horizontalPos.relativeFrom) : defaultBase);

							HorizontalAlignment defaultAlign = HorizontalAlignment.Absolute;
							// The alignment is parsed only when both the align element and its
							// value are present; otherwise the Absolute default is used.
							posBuilder.align = EnumProperty.of(horizontalPos.align != null && horizontalPos.align.value != null ? ValueConverter.parseHorizontalAlign(
									horizontalPos.align.value) : defaultAlign);

							// posOffset is converted from EMU to twips like the xfrm values.
							// Without it, the position keeps only its base and alignment.
							if (horizontalPos.posOffset != null && horizontalPos.posOffset.offset != null)
							{
								long screenTwipsX = Math.round(horizontalPos.posOffset.offset.doubleValue() * 20d /
										12700d);
								posBuilder.posOffset = Measure.of(2,
										screenTwipsX);
							}

							wrapBuilder.positionH = posBuilder.build();
						}

						if (anchor.verticalPos != null)
						{
							com.lanrobex.office.wordprocessing.drawing.VerticalPosition verticalPos = anchor.verticalPos;
							VerticalPosition.VerticalPositionBuilder posBuilder
									= new VerticalPosition.VerticalPositionBuilder();

							// Vertical defaults are Paragraph and Absolute. relativeFrom is parsed
							// by parseWrapRegion here, not by parseRelativePosition as on the
							// horizontal side.
							VerticalRelativeBase defaultBase = VerticalRelativeBase.Paragraph;
							posBuilder.relativeFrom = EnumProperty.of(verticalPos.relativeFrom != null ? ValueConverter.parseWrapRegion(
									verticalPos.relativeFrom) : defaultBase);

							VerticalAlignment defaultAlign = VerticalAlignment.Absolute;
							posBuilder.align = EnumProperty.of(verticalPos.align != null && verticalPos.align.value != null ? ValueConverter.parseVerticalAlign(
									verticalPos.align.value) : defaultAlign);

							if (verticalPos.posOffset != null && verticalPos.posOffset.offset != null)
							{
								long screenTwipsY = Math.round(verticalPos.posOffset.offset.doubleValue() * 20d /
										12700d);
								posBuilder.posOffset = Measure.of(2,
										screenTwipsY);
							}

							wrapBuilder.positionV = posBuilder.build();
						}

						builder.shapeWrap = wrapBuilder.build();
					}
					else
					{
						// Same position handling as the behind-text case; only the wrap kind and
						// builder type differ.
						builder.aroundType = EnumProperty.of(WrapType.FloatOverText);

						WrapFloatOverText.WrapFloatOverTextBuilder wrapBuilder =
								new WrapFloatOverText.WrapFloatOverTextBuilder();

						if (anchor.horizontalPos != null)
						{
							com.lanrobex.office.wordprocessing.drawing.HorizontalPosition horizontalPos = anchor.horizontalPos;
							HorizontalPosition.HorizontalPositionBuilder posBuilder
									= new HorizontalPosition.HorizontalPositionBuilder();

							RelativeBase defaultBase = RelativeBase.Column;
							posBuilder.relativeFrom = EnumProperty.of(horizontalPos.relativeFrom != null ? ValueConverter.parseRelativePosition(
									horizontalPos.relativeFrom) : defaultBase);

							HorizontalAlignment defaultAlign = HorizontalAlignment.Absolute;
							posBuilder.align = EnumProperty.of(horizontalPos.align != null && horizontalPos.align.value != null ? ValueConverter.parseHorizontalAlign(
									horizontalPos.align.value) : defaultAlign);

							if (horizontalPos.posOffset != null && horizontalPos.posOffset.offset != null)
							{
								long screenTwipsX = Math.round(horizontalPos.posOffset.offset.doubleValue() * 20d /
										12700d);
								posBuilder.posOffset = Measure.of(2,
										screenTwipsX);
							}

							wrapBuilder.positionH = posBuilder.build();
						}

						if (anchor.verticalPos != null)
						{
							com.lanrobex.office.wordprocessing.drawing.VerticalPosition verticalPos = anchor.verticalPos;
							VerticalPosition.VerticalPositionBuilder posBuilder
									= new VerticalPosition.VerticalPositionBuilder();

							VerticalRelativeBase defaultBase = VerticalRelativeBase.Paragraph;
							posBuilder.relativeFrom = EnumProperty.of(verticalPos.relativeFrom != null ? ValueConverter.parseWrapRegion(
									verticalPos.relativeFrom) : defaultBase);

							VerticalAlignment defaultAlign = VerticalAlignment.Absolute;
							posBuilder.align = EnumProperty.of(verticalPos.align != null && verticalPos.align.value != null ? ValueConverter.parseVerticalAlign(
									verticalPos.align.value) : defaultAlign);

							if (verticalPos.posOffset != null && verticalPos.posOffset.offset != null)
							{
								long screenTwipsY = Math.round(verticalPos.posOffset.offset.doubleValue() * 20d /
										12700d);
								posBuilder.posOffset = Measure.of(2,
										screenTwipsY);
							}

							wrapBuilder.positionV = posBuilder.build();
						}

						builder.shapeWrap = wrapBuilder.build();
					}
				}
				else if (anchor.wrapSquare != null)
				{
					// Square wrap copies the positions, the wrapped side and all four distances,
					// converting each distance from EMU to twips only when it is present.
					builder.aroundType = EnumProperty.of(WrapType.Square);

					WrapSquare.WrapSquareBuilder wrapBuilder =
							new WrapSquare.WrapSquareBuilder();

					if (anchor.horizontalPos != null)
					{
						com.lanrobex.office.wordprocessing.drawing.HorizontalPosition horizontalPos = anchor.horizontalPos;
						HorizontalPosition.HorizontalPositionBuilder posBuilder
								= new HorizontalPosition.HorizontalPositionBuilder();

						RelativeBase defaultBase = RelativeBase.Column;
						posBuilder.relativeFrom = EnumProperty.of(horizontalPos.relativeFrom != null ? ValueConverter.parseRelativePosition(
								horizontalPos.relativeFrom) : defaultBase);

						HorizontalAlignment defaultAlign = HorizontalAlignment.Absolute;
						posBuilder.align = EnumProperty.of(horizontalPos.align != null && horizontalPos.align.value != null ? ValueConverter.parseHorizontalAlign(
								horizontalPos.align.value) : defaultAlign);

						if (horizontalPos.posOffset != null && horizontalPos.posOffset.offset != null)
						{
							long screenTwipsX = Math.round(horizontalPos.posOffset.offset.doubleValue() * 20d /
									12700d);
							posBuilder.posOffset = Measure.of(2,
									screenTwipsX);
						}

						wrapBuilder.positionH = posBuilder.build();
					}

					if (anchor.verticalPos != null)
					{
						com.lanrobex.office.wordprocessing.drawing.VerticalPosition verticalPos = anchor.verticalPos;
						VerticalPosition.VerticalPositionBuilder posBuilder
								= new VerticalPosition.VerticalPositionBuilder();

						VerticalRelativeBase defaultBase = VerticalRelativeBase.Paragraph;
						posBuilder.relativeFrom = EnumProperty.of(verticalPos.relativeFrom != null ? ValueConverter.parseWrapRegion(
								verticalPos.relativeFrom) : defaultBase);

						VerticalAlignment defaultAlign = VerticalAlignment.Absolute;
						posBuilder.align = EnumProperty.of(verticalPos.align != null && verticalPos.align.value != null ? ValueConverter.parseVerticalAlign(
								verticalPos.align.value) : defaultAlign);

						if (verticalPos.posOffset != null && verticalPos.posOffset.offset != null)
						{
							long screenTwipsY = Math.round(verticalPos.posOffset.offset.doubleValue() * 20d /
									12700d);
							posBuilder.posOffset = Measure.of(2,
									screenTwipsY);
						}

						wrapBuilder.positionV = posBuilder.build();
					}

					com.lanrobex.office.wordprocessing.drawing.WrapSquare wrapSquare = anchor.wrapSquare;
					// A missing wrapText attribute means text wraps on both sides.
					wrapBuilder.textWrappingSide = EnumProperty.of(wrapSquare.wrapText != null ? ValueConverter.parseAnchorSide(
							wrapSquare.wrapText) : WrapSide.Both);

					if (wrapSquare.distL != null)
					{
						// Example: distL of 114300 EMU becomes 114300 * 20 / 12700 = 180 twips.
						long screenTwipsX = Math.round(wrapSquare.distL.doubleValue() * 20d /
								12700d);
						wrapBuilder.wrapDistanceLeft = Measure.of(2,
								screenTwipsX);
					}

					if (wrapSquare.distR != null)
					{
						long screenTwipsX = Math.round(wrapSquare.distR.doubleValue() * 20d /
								12700d);
						wrapBuilder.wrapDistanceRight = Measure.of(2,
								screenTwipsX);
					}

					if (wrapSquare.distT != null)
					{
						long screenTwipsX = Math.round(wrapSquare.distT.doubleValue() * 20d /
								12700d);
						wrapBuilder.wrapDistanceTop = Measure.of(2,
								screenTwipsX);
					}

					if (wrapSquare.distB != null)
					{
						long screenTwipsX = Math.round(wrapSquare.distB.doubleValue() * 20d /
								12700d);
						wrapBuilder.wrapDistanceBottom = Measure.of(2,
								screenTwipsX);
					}

					builder.shapeWrap = wrapBuilder.build();
				}
				else if (anchor.wrapThrough != null)
				{
					// Through wrap reads positions, side, and only the left and right distances;
					// top and bottom distances are not read.
					builder.aroundType = EnumProperty.of(WrapType.Through);

					WrapThrough.WrapThroughBuilder wrapBuilder =
							new WrapThrough.WrapThroughBuilder();

					if (anchor.horizontalPos != null)
					{
						com.lanrobex.office.wordprocessing.drawing.HorizontalPosition horizontalPos = anchor.horizontalPos;
						HorizontalPosition.HorizontalPositionBuilder posBuilder
								= new HorizontalPosition.HorizontalPositionBuilder();

						RelativeBase defaultBase = RelativeBase.Column;
						posBuilder.relativeFrom = EnumProperty.of(horizontalPos.relativeFrom != null ? ValueConverter.parseRelativePosition(
								horizontalPos.relativeFrom) : defaultBase);

						HorizontalAlignment defaultAlign = HorizontalAlignment.Absolute;
						posBuilder.align = EnumProperty.of(horizontalPos.align != null && horizontalPos.align.value != null ? ValueConverter.parseHorizontalAlign(
								horizontalPos.align.value) : defaultAlign);

						if (horizontalPos.posOffset != null && horizontalPos.posOffset.offset != null)
						{
							long screenTwipsX = Math.round(horizontalPos.posOffset.offset.doubleValue() * 20d /
									12700d);
							posBuilder.posOffset = Measure.of(2,
									screenTwipsX);
						}

						wrapBuilder.positionH = posBuilder.build();
					}

					if (anchor.verticalPos != null)
					{
						com.lanrobex.office.wordprocessing.drawing.VerticalPosition verticalPos = anchor.verticalPos;
						VerticalPosition.VerticalPositionBuilder posBuilder
								= new VerticalPosition.VerticalPositionBuilder();

						VerticalRelativeBase defaultBase = VerticalRelativeBase.Paragraph;
						posBuilder.relativeFrom = EnumProperty.of(verticalPos.relativeFrom != null ? ValueConverter.parseWrapRegion(
								verticalPos.relativeFrom) : defaultBase);

						VerticalAlignment defaultAlign = VerticalAlignment.Absolute;
						posBuilder.align = EnumProperty.of(verticalPos.align != null && verticalPos.align.value != null ? ValueConverter.parseVerticalAlign(
								verticalPos.align.value) : defaultAlign);

						if (verticalPos.posOffset != null && verticalPos.posOffset.offset != null)
						{
							long screenTwipsY = Math.round(verticalPos.posOffset.offset.doubleValue() * 20d /
									12700d);
							posBuilder.posOffset = Measure.of(2,
									screenTwipsY);
						}

						wrapBuilder.positionV = posBuilder.build();
					}

					com.lanrobex.office.wordprocessing.drawing.WrapThrough wrapThrough = anchor.wrapThrough;
					wrapBuilder.textWrappingSide = EnumProperty.of(wrapThrough.wrapText != null ? ValueConverter.parseAnchorSide(
							wrapThrough.wrapText) : WrapSide.Both);

					if (wrapThrough.distL != null)
					{
						long screenTwipsX = Math.round(wrapThrough.distL.doubleValue() * 20d /
								12700d);
						wrapBuilder.wrapDistanceLeft = Measure.of(2,
								screenTwipsX);
					}

					if (wrapThrough.distR != null)
					{
						long screenTwipsX = Math.round(wrapThrough.distR.doubleValue() * 20d /
								12700d);
						wrapBuilder.wrapDistanceRight = Measure.of(2,
								screenTwipsX);
					}

					builder.shapeWrap = wrapBuilder.build();
				}
				else if (anchor.wrapTight != null)
				{
					// Tight wrap reads the same fields as Through: positions, side and left/right
					// distances.
					builder.aroundType = EnumProperty.of(WrapType.Tight);

					WrapTight.WrapTightBuilder wrapBuilder =
							new WrapTight.WrapTightBuilder();

					if (anchor.horizontalPos != null)
					{
						com.lanrobex.office.wordprocessing.drawing.HorizontalPosition horizontalPos = anchor.horizontalPos;
						HorizontalPosition.HorizontalPositionBuilder posBuilder
								= new HorizontalPosition.HorizontalPositionBuilder();

						RelativeBase defaultBase = RelativeBase.Column;
						posBuilder.relativeFrom = EnumProperty.of(horizontalPos.relativeFrom != null ? ValueConverter.parseRelativePosition(
								horizontalPos.relativeFrom) : defaultBase);

						HorizontalAlignment defaultAlign = HorizontalAlignment.Absolute;
						posBuilder.align = EnumProperty.of(horizontalPos.align != null && horizontalPos.align.value != null ? ValueConverter.parseHorizontalAlign(
								horizontalPos.align.value) : defaultAlign);

						if (horizontalPos.posOffset != null && horizontalPos.posOffset.offset != null)
						{
							long screenTwipsX = Math.round(horizontalPos.posOffset.offset.doubleValue() * 20d /
									12700d);
							posBuilder.posOffset = Measure.of(2,
									screenTwipsX);
						}

						wrapBuilder.positionH = posBuilder.build();

					}

					if (anchor.verticalPos != null)
					{
						com.lanrobex.office.wordprocessing.drawing.VerticalPosition verticalPos = anchor.verticalPos;
						VerticalPosition.VerticalPositionBuilder posBuilder
								= new VerticalPosition.VerticalPositionBuilder();

						VerticalRelativeBase defaultBase = VerticalRelativeBase.Paragraph;
						posBuilder.relativeFrom = EnumProperty.of(verticalPos.relativeFrom != null ? ValueConverter.parseWrapRegion(
								verticalPos.relativeFrom) : defaultBase);

						VerticalAlignment defaultAlign = VerticalAlignment.Absolute;
						posBuilder.align = EnumProperty.of(verticalPos.align != null && verticalPos.align.value != null ? ValueConverter.parseVerticalAlign(
								verticalPos.align.value) : defaultAlign);

						if (verticalPos.posOffset != null && verticalPos.posOffset.offset != null)
						{
							long screenTwipsY = Math.round(verticalPos.posOffset.offset.doubleValue() * 20d /
									12700d);
							posBuilder.posOffset = Measure.of(2,
									screenTwipsY);
						}

						wrapBuilder.positionV = posBuilder.build();
					}

					wrapBuilder.textWrappingSide = EnumProperty.of(anchor.wrapTight.wrapText != null ? ValueConverter.parseAnchorSide(
							anchor.wrapTight.wrapText) : WrapSide.Both);

					if (anchor.wrapTight.distL != null)
					{
						long screenTwipsX = Math.round(anchor.wrapTight.distL.doubleValue() * 20d /
								12700d);
						wrapBuilder.wrapDistanceLeft = Measure.of(2,
								screenTwipsX);
					}

					if (anchor.wrapTight.distR != null)
					{
						long screenTwipsX = Math.round(anchor.wrapTight.distR.doubleValue() * 20d /
								12700d);
						wrapBuilder.wrapDistanceRight = Measure.of(2,
								screenTwipsX);
					}

					builder.shapeWrap = wrapBuilder.build();

				}
				else if (anchor.wrapTopAndBottom != null)
				{
					// TopAndBottom sets no wrapped side and takes only the top and bottom
					// distances.
					builder.aroundType = EnumProperty.of(WrapType.TopAndBottom);

					WrapTopAndBottom.WrapTopAndBottomBuilder wrapBuilder =
							new WrapTopAndBottom.WrapTopAndBottomBuilder();

					if (anchor.horizontalPos != null)
					{
						com.lanrobex.office.wordprocessing.drawing.HorizontalPosition horizontalPos = anchor.horizontalPos;
						HorizontalPosition.HorizontalPositionBuilder posBuilder
								= new HorizontalPosition.HorizontalPositionBuilder();

						RelativeBase defaultBase = RelativeBase.Column;
						posBuilder.relativeFrom = EnumProperty.of(horizontalPos.relativeFrom != null ? ValueConverter.parseRelativePosition(
								horizontalPos.relativeFrom) : defaultBase);

						HorizontalAlignment defaultAlign = HorizontalAlignment.Absolute;
						posBuilder.align = EnumProperty.of(horizontalPos.align != null && horizontalPos.align.value != null ? ValueConverter.parseHorizontalAlign(
								horizontalPos.align.value) : defaultAlign);

						if (horizontalPos.posOffset != null && horizontalPos.posOffset.offset != null)
						{
							long screenTwipsX = Math.round(horizontalPos.posOffset.offset.doubleValue() * 20d /
									12700d);
							posBuilder.posOffset = Measure.of(2,
									screenTwipsX);
						}

						wrapBuilder.positionH = posBuilder.build();

					}

					if (anchor.verticalPos != null)
					{
						com.lanrobex.office.wordprocessing.drawing.VerticalPosition verticalPos = anchor.verticalPos;
						VerticalPosition.VerticalPositionBuilder posBuilder
								= new VerticalPosition.VerticalPositionBuilder();

						VerticalRelativeBase defaultBase = VerticalRelativeBase.Paragraph;
						posBuilder.relativeFrom = EnumProperty.of(verticalPos.relativeFrom != null ? ValueConverter.parseWrapRegion(
								verticalPos.relativeFrom) : defaultBase);

						VerticalAlignment defaultAlign = VerticalAlignment.Absolute;
						posBuilder.align = EnumProperty.of(verticalPos.align != null && verticalPos.align.value != null ? ValueConverter.parseVerticalAlign(
								verticalPos.align.value) : defaultAlign);

						if (verticalPos.posOffset != null && verticalPos.posOffset.offset != null)
						{
							long screenTwipsY = Math.round(verticalPos.posOffset.offset.doubleValue() * 20d /
									12700d);
							posBuilder.posOffset = Measure.of(2,
									screenTwipsY);
						}

						wrapBuilder.positionV = posBuilder.build();
					}

					WrapTopBottom wrapTopAndBottom = anchor.wrapTopAndBottom;
					if (wrapTopAndBottom.distT != null)
					{
						long screenTwipsX = Math.round(wrapTopAndBottom.distT.doubleValue() * 20d /
								12700d);
						wrapBuilder.wrapDistanceTop = Measure.of(2,
								screenTwipsX);
					}

					if (wrapTopAndBottom.distB != null)
					{
						long screenTwipsX = Math.round(wrapTopAndBottom.distB.doubleValue() * 20d /
								12700d);
						wrapBuilder.wrapDistanceBottom = Measure.of(2,
								screenTwipsX);
					}

					builder.shapeWrap = wrapBuilder.build();

				}

				// getContent checks graphic and graphicData before calling this method, so they
				// are read directly here. An anchor with no recognized wrap child still reaches
				// this block and gets its rotation, flips and size.
				Picture picture = anchor.graphic.graphicData.picture;

				if (picture != null && picture.shapeProperties != null &&
						picture.shapeProperties.transform2D != null)
				{
					Transform2D transform2D = picture.shapeProperties.transform2D;

					// Rotation and flips follow the same rules as the inline branch: rot is
					// truncated, and flips go through parseBoolean.
					if (transform2D.rot != null)
					{
						builder.rotation = Degree.of(transform2D.rot.intValue());
					}
					if (transform2D.flipH != null)
					{
						builder.horizontalFlip = BooleanProperty.of(ValueConverter.parseBoolean(
								transform2D.flipH));
					}
					if (transform2D.flipV != null)
					{
						builder.verticalFlip = BooleanProperty.of(ValueConverter.parseBoolean(
								transform2D.flipV));
					}

					long screenTwipsX = 0L;
					long screenTwipsY = screenTwipsX;
					long screenTwipsCx = screenTwipsX;
					long screenTwipsCy = screenTwipsX;

					if (transform2D.offset != null)
					{
						if (transform2D.offset.x != null)
						{
							screenTwipsX = Math.round(transform2D.offset.x.doubleValue() * 20d /
									12700d);
						}

						if (transform2D.offset.y != null)
						{
							screenTwipsY = Math.round(transform2D.offset.y.doubleValue() * 20d /
									12700d);
						}
					}

					if (transform2D.extent != null)
					{
						if (transform2D.extent.width != null)
						{
							screenTwipsCx = Math.round(transform2D.extent.width.doubleValue() * 20d /
									12700d);
						}

						if (transform2D.extent.height != null)
						{
							screenTwipsCy = Math.round(transform2D.extent.height.doubleValue() * 20d /
									12700d);

						}
					}

					// an anchor is placed by its posOffsets, which the layout reads as the shape's offset
					if (anchor.horizontalPos != null && anchor.horizontalPos.posOffset != null && anchor.horizontalPos.posOffset.offset != null)
					{
						// Example: an xfrm x of 0 with a horizontal posOffset of 1270000 EMU gives
						// offsetX 2000 twips. The override sits inside the xfrm block, so without
						// an xfrm no offsetX is set even when a posOffset exists.
						screenTwipsX = Math.round(anchor.horizontalPos.posOffset.offset.doubleValue() * 20d / 12700d);
					}
					if (anchor.verticalPos != null && anchor.verticalPos.posOffset != null && anchor.verticalPos.posOffset.offset != null)
					{
						screenTwipsY = Math.round(anchor.verticalPos.posOffset.offset.doubleValue() * 20d / 12700d);
					}

					builder.offsetX = Measure.of(2, screenTwipsX);
					builder.offsetY = Measure.of(2, screenTwipsY);
					// Width and height come from the xfrm ext alone and default to 0 when it is
					// missing.
					builder.width = Measure.of(2, screenTwipsCx);
					builder.height = Measure.of(2, screenTwipsCy);
				}
			}
		}

		return builder.build();
	}//buildWrapStyle

	/**
	 * Turns an ln element into a LineProperty and returns a built property on every path. A null
	 * ln or a noFill child yields an outline whose only setting is NoFill. Otherwise fill, width,
	 * cap, compound type, alignment, dash, join and arrow ends are each copied only when present,
	 * except the join, which defaults to Round.
	 */
	private LineProperty buildLine(LineProperties lineProps)
	{
		LineProperty property;
		LineProperty.LinePropertyBuilder builder = new LineProperty.LinePropertyBuilder();

		if (null != lineProps)
		{
			if (null != lineProps.noFill)
			{
				builder.fill = Fill.NoFill.getInstance();

				property = builder.build();
			}
			else
			{
				if (null != lineProps.solidFill)
				{
					// Outline solid fills pass true, so they fall back to opaque black when no
					// color child resolves; shape fills pass false instead.
					builder.fill = this.buildSolidFill(lineProps.solidFill, true);
				}
				else if (null != lineProps.patternFill)
				{
					// The pattern and gradient builders return null for unknown presets or too few
					// stops, and the outline's fill is then left unset rather than set to NoFill.
					Fill.PatternFill fill = this.buildPatternFill(lineProps.patternFill);

					if (fill != null)
					{
						builder.fill = fill;
					}
				}
				else if (null != lineProps.gradientFill)
				{
					Fill.GradientFill fill = this.buildGradientFill(lineProps.gradientFill);
					if (null != fill)
					{
						builder.fill = fill;
					}
				}

				if (null != lineProps.width)
				{
					// Width is passed as a raw long with first argument 3, without the EMU-to-twip
					// conversion applied to positions.
					builder.width = Measure.of(3, lineProps.width.longValue());
				}

				if (null != lineProps.capType)
				{
					String type = lineProps.capType;
					// Unrecognized cap strings fall back to Square, the same result as sq.
					LineStyles.LineCap cap = LineStyles.LineCap.Square;

					if ("flat".equals(type))
					{
						cap = LineStyles.LineCap.Flat;
					}
					else if ("rnd".equals(type))
					{
						cap = LineStyles.LineCap.Round;
					}
					else if ("sq".equals(type))
					{
						cap = LineStyles.LineCap.Square;
					}

					builder.cap = EnumProperty.of(cap);
				}

				if (null != lineProps.compoundType)
				{
					String type = lineProps.compoundType;
					// Unrecognized compound types fall back to SINGLE_LINE.
					LineStyle style = LineStyle.SINGLE_LINE;

					if ("dbl".equals(type))
					{
						style = LineStyle.DOUBLE_LINES;
					}
					else if ("sng".equals(type))
					{
						style = LineStyle.SINGLE_LINE;
					}
					else if ("thickThin".equals(type))
					{
						style = LineStyle.THICK_THIN_LINES;
					}
					else if ("thinThick".equals(type))
					{
						style = LineStyle.THIN_THICK_LINES;
					}
					else if ("tri".equals(type))
					{
						style = LineStyle.THIN_THICK_THIN_LINES;
					}

					builder.compoundType = EnumProperty.of(style);
				}

				if (null != lineProps.alignment)
				{
					String type = lineProps.alignment;
					// Only ctr and in are recognized; anything else becomes CENTER.
					LineStyles.PenAlignment alignment = LineStyles.PenAlignment.CENTER;

					if ("ctr".equals(type))
					{
						alignment = LineStyles.PenAlignment.CENTER;
					}
					else if ("in".equals(type))
					{
						alignment = LineStyles.PenAlignment.INSET;
					}

					builder.strokeAlignment = EnumProperty.of(alignment);
				}

				// A preset name read from lineProps.blipFill.value takes precedence, and custom
				// dash stops are read only when it is absent.
				if (null != lineProps.blipFill && null != lineProps.blipFill.value)
				{
					String type = lineProps.blipFill.value;
					LineDash dash;

					if ("dash".equals(type))
					{
						dash = LineDash.DASH_4_3;
					}
					else if ("dashDot".equals(type))
					{
						dash = LineDash.DASH_4_3_1_3;
					}
					else if ("dot".equals(type))
					{
						dash = LineDash.DASH_1_3;
					}
					else if ("lgDash".equals(type))
					{
						dash = LineDash.DASH_8_3;
					}
					else if ("lgDashDot".equals(type))
					{
						dash = LineDash.DASH_8_3_1_3;
					}
					else if ("lgDashDotDot".equals(type))
					{
						dash = LineDash.DASH_8_3_1_3_1_3;
					}
					else if ("solid".equals(type))
					{
						dash = LineDash.DASH_1;
					}
					else if ("sysDash".equals(type))
					{
						dash = LineDash.DASH_3_1;
					}
					else if ("sysDashDot".equals(type))
					{
						dash = LineDash.DASH_3_1_1_1;
					}
					else if ("sysDashDotDot".equals(type))
					{
						dash = LineDash.DASH_3_1_1_1_1_1;
					}
					else if ("sysDot".equals(type))
					{
						dash = LineDash.DASH_1_1;
					}
					else
					{
						// Unknown preset names map to DASH_1, the same result as solid.
						dash = LineDash.DASH_1;
					}

					builder.dash = dash;
				}
				else if (null != lineProps.dash && null != lineProps.dash.stops)
				{
					List<DashStop> dashStops = lineProps.dash.stops;

					// An empty stop list leaves the dash unset.
					if (!dashStops.isEmpty())
					{
						// Dash and space lengths alternate in one array with two entries per stop:
						// stop i fills indexes 2i and 2i+1.
						int[] stops = new int[dashStops.size() * 2];

						for (int i = 0; i != dashStops.size(); i++)
						{
							DashStop stop = dashStops.get(i);

							// Integer division by 1000 and then by 10 scales each length down by
							// 10000 and truncates: a dash of 300000 gives 30, and a space of 15000
							// gives 1. Non-numeric values throw NumberFormatException.
							stops[i * 2] = Integer.parseInt(stop.dash) / 1000 / 10;
							stops[i * 2 + 1] = Integer.parseInt(stop.space) / 1000 / 10;
						}

						builder.dash = new LineDash.CustomLineDash(stops);
					}
				}

				// Join elements are tested in the order round, bevel, miter. With none present,
				// the join still defaults to Round.
				if (null != lineProps.roundJoin)
				{
					builder.lineJoin = EnumProperty.of(LineStyles.LineJoin.Round);
				}
				else if (null != lineProps.bevelJoin)
				{
					builder.lineJoin = EnumProperty.of(LineStyles.LineJoin.Bevel);
				}
				else if (null != lineProps.miterJoin)
				{
					builder.lineJoin = EnumProperty.of(LineStyles.LineJoin.Miter);

					if (null != lineProps.miterJoin.limit)
					{
						// The miter limit string is parsed as an int and passed to Percentage.of
						// unscaled.
						builder.lineJoinMiterLimit = Percentage.of(Integer.parseInt(lineProps.miterJoin.limit));
					}
				}
				else
				{
					builder.lineJoin = EnumProperty.of(LineStyles.LineJoin.Round);
				}

				// Arrow type, width and length are each converted by ValueConverter only when
				// present, and the tail end below follows the same rules.
				if (null != lineProps.headEnd)
				{
					LineEndProperties headEnd = lineProps.headEnd;
					if (null != headEnd.type)
					{
						builder.headLineEndType = EnumProperty.of(ValueConverter.parseArrowType(
								headEnd.type));
					}
					if (null != headEnd.width)
					{
						builder.headLineEndWidth = EnumProperty.of(ValueConverter.parseArrowWidth(
								headEnd.width));
					}
					if (null != headEnd.length)
					{
						builder.headLineEndLength = EnumProperty.of(ValueConverter.parseArrowLength(
								headEnd.length));
					}
				}
				if (null != lineProps.tailEnd)
				{
					LineEndProperties tailEnd = lineProps.tailEnd;
					if (null != tailEnd.type)
					{
						builder.tailLineEndType = EnumProperty.of(ValueConverter.parseArrowType(
								tailEnd.type));
					}
					if (null != tailEnd.width)
					{
						builder.tailLineEndWidth = EnumProperty.of(ValueConverter.parseArrowWidth(
								tailEnd.width));
					}
					if (null != tailEnd.length)
					{
						builder.tailLineEndLength = EnumProperty.of(ValueConverter.parseArrowLength(
								tailEnd.length));
					}
				}

				property = builder.build();
			}
		}
		else
		{
			builder.fill = Fill.NoFill.getInstance();

			property = builder.build();
		}

		return property;
	}//buildLine

	/**
	 * Computes the image fill from the picture's blipFill and a separate visible fill from spPr,
	 * then hands both to DiagramTypeMap.withFill. spPr fills are checked in the order solid, blip,
	 * pattern, gradient. A noFill child, a null spPr, or none of these gives NoFill. The pattern
	 * and gradient builders can still yield null, which is passed on as is.
	 */
	private Fill buildFill(BlipFillProperties blipProps, ShapeProperties shapeProps)
	{
		// This is computed before spPr is examined. It is null when the blip has no embed id or
		// its index lookup fails.
		Fill.BlipFill blipFill = this.buildExtents(blipProps);
		Fill fill;

		if (null != shapeProps && null == shapeProps.noFill)
		{
			if (null != shapeProps.solidFill)
			{
				// Shape solid fills pass false, so an unresolved color falls back to -1, which is
				// 0xFFFFFFFF as ARGB.
				fill = this.buildSolidFill(shapeProps.solidFill, false);
			}
			else if (null != shapeProps.blipFill)
			{
				fill = this.buildExtents(shapeProps.blipFill);
			}
			else if (null != shapeProps.patternFill)
			{
				fill = this.buildPatternFill(shapeProps.patternFill);
			}
			else if (null != shapeProps.gradientFill)
			{
				fill = this.buildGradientFill(shapeProps.gradientFill);
			}
			else
			{
				fill = Fill.NoFill.getInstance();
			}
		}
		else
		{
			fill = Fill.NoFill.getInstance();
		}

		return DiagramTypeMap.withFill(blipFill, fill);
	}//buildFill

	/**
	 * Builds an image fill from a blipFill. Returns null when the blip or its embed id is missing,
	 * or when the context cannot map the id to an index. Crop values from srcRect, and either
	 * tiling or stretch bounds, go into the fill; when a tile element exists, the stretch fillRect
	 * is not used.
	 */
	private Fill.BlipFill buildExtents(BlipFillProperties blipProps)
	{
		Fill.BlipFill fill = null;

		if (null != blipProps && null != blipProps.blip && null != blipProps.blip.embedId)
		{
			int blipIndex = -1;
			try
			{
				// A ParseException2 from the lookup is caught and leaves blipIndex at -1, which
				// skips the fill just like a not-found index.
				blipIndex = this.context.getIndexOf(blipProps.blip.embedId);
			}
			catch (ParseException2 ignored)
			{

			}

			if (blipIndex != -1)
			{
				// Missing srcRect edges count as 0. Edge strings are parsed with Integer.parseInt,
				// so non-numeric values throw NumberFormatException.
				int srcLeft = 0;
				int srcTop = 0;
				int srcRight = 0;
				int srcBottom = 0;

				if (null != blipProps.srcRect)
				{
					RelativeRect sourceRect = blipProps.srcRect;

					if (null != sourceRect.left)
					{
						srcLeft = Integer.parseInt(sourceRect.left);
					}
					if (null != sourceRect.top)
					{
						srcTop = Integer.parseInt(sourceRect.top);
					}
					if (null != sourceRect.right)
					{
						srcRight = Integer.parseInt(sourceRect.right);
					}
					if (null != sourceRect.bottom)
					{
						srcBottom = Integer.parseInt(sourceRect.bottom);
					}
				}

				// fillRect edges are parsed even when tiling is used, but only the stretch branch
				// passes them on.
				int fillLeft = 0, fillTop = 0, fillRight = 0, fillBottom = 0;
				if (null != blipProps.stretch && null != blipProps.stretch.fillRect)
				{
					RelativeRect fillRect = blipProps.stretch.fillRect;
					if (null != fillRect.left)
					{
						fillLeft = Integer.parseInt(fillRect.left);
					}
					if (null != fillRect.top)
					{
						fillTop = Integer.parseInt(fillRect.top);
					}
					if (null != fillRect.right)
					{
						fillRight = Integer.parseInt(fillRect.right);
					}
					if (null != fillRect.bottom)
					{
						fillBottom = Integer.parseInt(fillRect.bottom);
					}
				}

				if (null != blipProps.tile)
				{
					TileInfo tile = blipProps.tile;
					// The algn string is compared with each ReferencePoint's abbrev, and no match
					// keeps TopLeft.
					ReferencePoint alignPoint = ReferencePoint.TopLeft;

					if (null != tile.algn)
					{
						String point = tile.algn;

						if (ReferencePoint.Bottom.abbrev.equals(point))
						{
							alignPoint = ReferencePoint.Bottom;
						}
						else if (ReferencePoint.BottomLeft.abbrev.equals(point))
						{
							alignPoint = ReferencePoint.BottomLeft;
						}
						else if (ReferencePoint.BottomRight.abbrev.equals(point))
						{
							alignPoint = ReferencePoint.BottomRight;
						}
						else if (ReferencePoint.Center.abbrev.equals(point))
						{
							alignPoint = ReferencePoint.Center;
						}
						else if (ReferencePoint.Left.abbrev.equals(point))
						{
							alignPoint = ReferencePoint.Left;
						}
						else if (ReferencePoint.Right.abbrev.equals(point))
						{
							alignPoint = ReferencePoint.Right;
						}
						else if (ReferencePoint.Top.abbrev.equals(point))
						{
							alignPoint = ReferencePoint.Top;
						}
						else if (ReferencePoint.TopLeft.abbrev.equals(point))
						{
							alignPoint = ReferencePoint.TopLeft;
						}
						else if (ReferencePoint.TopRight.abbrev.equals(point))
						{
							alignPoint = ReferencePoint.TopRight;
						}
					}

					// flip is matched against each AxisLock's axis string and defaults to None.
					AxisLock axisLock = AxisLock.None;
					if (null != tile.flip)
					{
						String lock = tile.flip;
						if (AxisLock.None.axis.equals(lock))
						{
							axisLock = AxisLock.None;
						}
						else if (AxisLock.Horizontal.axis.equals(lock))
						{
							axisLock = AxisLock.Horizontal;
						}
						else if (AxisLock.Vertical.axis.equals(lock))
						{
							axisLock = AxisLock.Vertical;
						}
						else if (AxisLock.HorizontalVertical.axis.equals(lock))
						{
							axisLock = AxisLock.HorizontalVertical;
						}
					}
					Percentage defaultScaleX = Percentage.HUNDRED;
					Percentage defaultScaleY = Percentage.HUNDRED;
					// Scales are parsed as ints for Percentage.of; missing ones use
					// Percentage.HUNDRED.
					Percentage scaleX = tile.sx != null ? Percentage.of(Integer.parseInt(tile.sx)) : defaultScaleX;
					Percentage scaleY = tile.sy != null ? Percentage.of(Integer.parseInt(tile.sy)) : defaultScaleY;

					Measure defaultOffsetX = Measure.of(2, 0L);
					Measure defaultOffsetY = Measure.of(2, 0L);
					// tx and ty are parsed with Long.valueOf, then converted from EMU to twips and
					// rounded; 127000 EMU becomes 200 twips.
					Measure offsetX = tile.tx != null ? Measure.of(2, Math.round(Long.valueOf(tile.tx).doubleValue() * 20d / 12700d)) : defaultOffsetX;
					Measure offsetY = tile.ty != null ? Measure.of(2, Math.round(Long.valueOf(tile.ty).doubleValue() * 20d / 12700d)) : defaultOffsetY;

					TileProperty property = new TileProperty(
							EnumProperty.of(alignPoint),
							EnumProperty.of(axisLock),
							scaleX,
							scaleY,
							offsetX,
							offsetY
					);

					// The two trailing constructor arguments are null in both branches; rotation
					// and opacity are set afterwards through setters.
					fill = new Fill.BlipFill(
							CellType.of(blipIndex),
							new PercentageBound(srcLeft, srcTop, srcRight, srcBottom),
							property,
							null,
							null);
				}
				else
				{
					fill = new Fill.BlipFill(
							CellType.of(blipIndex),
							new PercentageBound(srcLeft, srcTop, srcRight, srcBottom),
							new PercentageBound(fillLeft, fillTop, fillRight, fillBottom),
							null,
							null);
				}

				if(blipProps.description != null)
				{
					// The description string is run through parseBoolean and stored with
					// setRotate.
					fill.setRotate(BooleanProperty.of(ValueConverter.parseBoolean(blipProps.description)));
				}

				if(blipProps.blip.alphaModulationFixed != null && blipProps.blip.alphaModulationFixed.amt != null)
				{
					// The alphaModFix amt is parsed as an int and stored unscaled as the opacity
					// percentage.
					fill.setOpacity(Percentage.of(Integer.parseInt(blipProps.blip.alphaModulationFixed.amt)));
				}
			}
		}

		return fill;
	}//buildExtents

	/**
	 * Builds a SolidFill from the first color child of a solidFill that extractColorAttributes can
	 * resolve. With no resolvable child, the color stays at its default: -0x1000000 (0xFF000000,
	 * opaque black as ARGB) when defaultBlack is true, or -1 (0xFFFFFFFF) otherwise. An opacity is
	 * attached only when the resolved color carried an alpha modifier.
	 */
	private Fill.SolidFill buildSolidFill(
			SolidColorFill solidColorFill, boolean defaultBlack)
	{
		Integer color = -1;
		if (defaultBlack)
		{
			color = -0x1000000;
		}
		Integer opacity = null;

		Iterator<XmlElement> elements = solidColorFill.childIterator();
		Map<String, Integer> attributes = extractColorAttributes(elements);

		// The map is either null or holds a color entry, so the isEmpty test adds no case beyond
		// null.
		if ((attributes != null) && !attributes.isEmpty())
		{
			if (attributes.containsKey("color"))
			{
				color = attributes.get("color");
			}
			if (attributes.containsKey("opacity"))
			{
				opacity = attributes.get("opacity");
			}
		}

		Fill.SolidFill fill;

		if (null != opacity)
		{
			fill = new Fill.SolidFill(
					ColorValue.fromArgb(color),
					Percentage.of(opacity));
		}
		else
		{
			fill = new Fill.SolidFill(
					ColorValue.fromArgb(color));
		}

		return fill;
	}//buildSolidFill

	/**
	 * Maps a pattFill preset name to the FormatKind of the same name and builds a PatternFill with
	 * background and foreground colors. Returns null when the preset is missing or is not one of
	 * the listed names. Each color defaults to -1 (0xFFFFFFFF as ARGB) when its element is missing
	 * or unresolvable.
	 */
	private Fill.PatternFill buildPatternFill(PatternFillProperties patternProps)
	{
		Fill.PatternFill fill = null;

		if (null != patternProps.preset)
		{
			String fillType = patternProps.preset;
			// Stays null for any name not listed below, which makes the method return null.
			FormatKind kind = null;

			if ("cross".equals(fillType))
			{
				kind = FormatKind.cross;
			}
			else if ("dashDnDiag".equals(fillType))
			{
				kind = FormatKind.dashDnDiag;
			}
			else if ("dashHorz".equals(fillType))
			{
				kind = FormatKind.dashHorz;
			}
			else if ("dashUpDiag".equals(fillType))
			{
				kind = FormatKind.dashUpDiag;
			}
			else if ("dashVert".equals(fillType))
			{
				kind = FormatKind.dashVert;
			}
			else if ("diagBrick".equals(fillType))
			{
				kind = FormatKind.diagBrick;
			}
			else if ("diagCross".equals(fillType))
			{
				kind = FormatKind.diagCross;
			}
			else if ("divot".equals(fillType))
			{
				kind = FormatKind.divot;
			}
			else if ("dkDnDiag".equals(fillType))
			{
				kind = FormatKind.dkDnDiag;
			}
			else if ("dkHorz".equals(fillType))
			{
				kind = FormatKind.dkHorz;
			}
			else if ("dkUpDiag".equals(fillType))
			{
				kind = FormatKind.dkUpDiag;
			}
			else if ("dkVert".equals(fillType))
			{
				kind = FormatKind.dkVert;
			}
			else if ("dnDiag".equals(fillType))
			{
				kind = FormatKind.dnDiag;
			}
			else if ("dotDmnd".equals(fillType))
			{
				kind = FormatKind.dotDmnd;
			}
			else if ("dotGrid".equals(fillType))
			{
				kind = FormatKind.dotGrid;
			}
			else if ("horz".equals(fillType))
			{
				kind = FormatKind.horz;
			}
			else if ("horzBrick".equals(fillType))
			{
				kind = FormatKind.horzBrick;
			}
			else if ("lgCheck".equals(fillType))
			{
				kind = FormatKind.lgCheck;
			}
			else if ("lgConfetti".equals(fillType))
			{
				kind = FormatKind.lgConfetti;
			}
			else if ("lgGrid".equals(fillType))
			{
				kind = FormatKind.lgGrid;
			}
			else if ("ltDnDiag".equals(fillType))
			{
				kind = FormatKind.ltDnDiag;
			}
			else if ("ltHorz".equals(fillType))
			{
				kind = FormatKind.ltHorz;
			}
			else if ("ltUpDiag".equals(fillType))
			{
				kind = FormatKind.ltUpDiag;
			}
			else if ("ltVert".equals(fillType))
			{
				kind = FormatKind.ltVert;
			}
			else if ("narHorz".equals(fillType))
			{
				kind = FormatKind.narHorz;
			}
			else if ("narVert".equals(fillType))
			{
				kind = FormatKind.narVert;
			}
			else if ("openDmnd".equals(fillType))
			{
				kind = FormatKind.openDmnd;
			}
			else if ("pct10".equals(fillType))
			{
				kind = FormatKind.pct10;
			}
			else if ("pct20".equals(fillType))
			{
				kind = FormatKind.pct20;
			}
			else if ("pct25".equals(fillType))
			{
				kind = FormatKind.pct25;
			}
			else if ("pct30".equals(fillType))
			{
				kind = FormatKind.pct30;
			}
			else if ("pct40".equals(fillType))
			{
				kind = FormatKind.pct40;
			}
			else if ("pct5".equals(fillType))
			{
				kind = FormatKind.pct5;
			}
			else if ("pct50".equals(fillType))
			{
				kind = FormatKind.pct50;
			}
			else if ("pct60".equals(fillType))
			{
				kind = FormatKind.pct60;
			}
			else if ("pct70".equals(fillType))
			{
				kind = FormatKind.pct70;
			}
			else if ("pct75".equals(fillType))
			{
				kind = FormatKind.pct75;
			}
			else if ("pct80".equals(fillType))
			{
				kind = FormatKind.pct80;
			}
			else if ("pct90".equals(fillType))
			{
				kind = FormatKind.pct90;
			}
			else if ("plaid".equals(fillType))
			{
				kind = FormatKind.plaid;
			}
			else if ("shingle".equals(fillType))
			{
				kind = FormatKind.shingle;
			}
			else if ("smCheck".equals(fillType))
			{
				kind = FormatKind.smCheck;
			}
			else if ("smConfetti".equals(fillType))
			{
				kind = FormatKind.smConfetti;
			}
			else if ("smGrid".equals(fillType))
			{
				kind = FormatKind.smGrid;
			}
			else if ("solidDmnd".equals(fillType))
			{
				kind = FormatKind.solidDmnd;
			}
			else if ("sphere".equals(fillType))
			{
				kind = FormatKind.sphere;
			}
			else if ("trellis".equals(fillType))
			{
				kind = FormatKind.trellis;
			}
			else if ("upDiag".equals(fillType))
			{
				kind = FormatKind.upDiag;
			}
			else if ("vert".equals(fillType))
			{
				kind = FormatKind.vert;
			}
			else if ("wave".equals(fillType))
			{
				kind = FormatKind.wave;
			}
			else if ("wdDnDiag".equals(fillType))
			{
				kind = FormatKind.wdDnDiag;
			}
			else if ("wdUpDiag".equals(fillType))
			{
				kind = FormatKind.wdUpDiag;
			}
			else if ("weave".equals(fillType))
			{
				kind = FormatKind.weave;
			}
			else if ("zigZag".equals(fillType))
			{
				kind = FormatKind.zigZag;
			}

			if (null != kind)
			{
				Integer backgroundColor = -1;
				Integer foregroundColor = -1;
				Integer opacity = null;
				Map<String, Integer> attributes;

				// Opacity is taken only from the background color's alpha modifier; an alpha on
				// the foreground color is not read.
				if (null != patternProps.background)
				{
					Iterator<XmlElement> patternElements = patternProps.background.childIterator();
					attributes = extractColorAttributes(patternElements);
					if ((attributes != null) && !attributes.isEmpty())
					{
						if (attributes.containsKey("color"))
						{
							backgroundColor = attributes.get("color");
						}
						if (attributes.containsKey("opacity"))
						{
							opacity = attributes.get("opacity");
						}
					}
				}

				if (null != patternProps.foreground)
				{
					Iterator<XmlElement> patternElements = patternProps.foreground.childIterator();
					attributes = extractColorAttributes(patternElements);
					if ((attributes != null) && !attributes.isEmpty())
					{
						if (attributes.containsKey("color"))
						{
							foregroundColor = attributes.get("color");
						}
					}
				}

				if (null != opacity)
				{
					fill = new Fill.PatternFill(kind,
							ColorValue.fromArgb(backgroundColor),
							ColorValue.fromArgb(foregroundColor),
							Percentage.of(opacity));
				}
				else
				{
					fill = new Fill.PatternFill(kind,
							ColorValue.fromArgb(backgroundColor),
							ColorValue.fromArgb(foregroundColor));
				}
			}
		}

		return fill;
	}//buildPatternFill

	/**
	 * Builds a linear or path gradient from a gradFill with at least two stops. Returns null for
	 * fewer stops or when neither lin nor path is present; lin wins when both exist. Each stop
	 * adds its position and, when a color resolves, a color carrying an AlphaModifier. Tile mode
	 * is fixed to Clamp, focus to 100, and gradient type to PresetColors.
	 */
	private Fill.GradientFill buildGradientFill(GradientFillProperties gradientProps)
	{
		Fill.GradientFill fill = null;

		if (null != gradientProps.stopList && null != gradientProps.stopList.stops && gradientProps.stopList.stops.size() >= 2)
		{
			if (null != gradientProps.lin)
			{
				Fill.LinearGradientFill.LinearGradientFillBuilder builder =
						new Fill.LinearGradientFill.LinearGradientFillBuilder();

				List<GradientStop> stops = gradientProps.stopList.stops;
				for (int i = 0; i != stops.size(); i++)
				{
					GradientStop stop = stops.get(i);
					// pos is parsed with Float.parseFloat and passed unscaled; a null pos throws
					// NullPointerException.
					builder.addStopPosition(Float.parseFloat(stop.pos));

					// Starting at 100000 gives a stop without alpha a full-opacity AlphaModifier.
					Integer opacity = 100000;
					Integer color = null;
					Iterator<XmlElement> elements = stop.childIterator();
					Map<String, Integer> attributes = extractColorAttributes(elements);

					if ((attributes != null) && !attributes.isEmpty())
					{
						if (attributes.containsKey("color"))
						{
							color = attributes.get("color");
						}
						if (attributes.containsKey("opacity"))
						{
							opacity = attributes.get("opacity");
						}

						// Only the last stop sets the gradient's overall opacity, and only when
						// its children resolved a color; the alpha of earlier stops reaches the
						// result only through their own AlphaModifier.
						if (i == stops.size() - 1)
						{
							builder.opacity(Percentage.of(opacity));
						}

						if (null != color)
						{
							// A stop whose children resolve no color adds a position without a
							// color.
							builder.addStopColor(ColorValue.fromRgbTransformed(color,
									ImmutableList.of(new AlphaModifier(opacity))));
						}
					}
				}

				builder.gradientType(EnumProperty.of(FillStyle.PresetColors));
				if (null != gradientProps.rotWithShape)
				{
					builder.rotate(BooleanProperty.of(ValueConverter.parseBoolean(
							gradientProps.rotWithShape)));
				}
				else
				{
					builder.rotate(BooleanProperty.DEFAULT);
				}
				// The lin angle is truncated to int and passed to Degree.of unscaled; an absent
				// angle gives Degree.ZERO.
				if (null != gradientProps.lin.angle)
				{
					builder.degree = Degree.of(gradientProps.lin.angle.intValue());
				}
				else
				{
					builder.degree = Degree.ZERO;
				}
				if (null != gradientProps.lin.scaled)
				{
					builder.scaled = BooleanProperty.of(ValueConverter.parseBoolean(
							gradientProps.lin.scaled));
				}
				else
				{
					builder.scaled = BooleanProperty.DEFAULT;
				}

				builder.tileMode(EnumProperty.of(TileMode.Clamp));

				// tileRect edges default to 0 and are parsed as ints, so non-numeric values throw
				// NumberFormatException.
				int left = 0, top = 0, right = 0, bottom = 0;
				if (null != gradientProps.tileRect)
				{
					RelativeRect tileRect = gradientProps.tileRect;

					if (null != tileRect.left)
					{
						left = Integer.parseInt(tileRect.left);
					}
					if (null != tileRect.top)
					{
						top = Integer.parseInt(tileRect.top);
					}
					if (null != tileRect.right)
					{
						right = Integer.parseInt(tileRect.right);
					}
					if (null != tileRect.bottom)
					{
						bottom = Integer.parseInt(tileRect.bottom);
					}
				}

				builder.leftTile(Percentage.of(left));
				builder.topTile(Percentage.of(top));
				builder.rightTile(Percentage.of(right));
				builder.bottomTile(Percentage.of(bottom));

				builder.focus(CellType.of(100));

				fill = builder.build();
			}
			else if (null != gradientProps.path)
			{
				Fill.PathGradientFill.PathGradientFillBuilder builder =
						new Fill.PathGradientFill.PathGradientFillBuilder();

				// Stops are handled exactly as in the linear branch: positions, per-stop alpha,
				// and overall opacity from the last stop.
				List<GradientStop> stops = gradientProps.stopList.stops;
				for (int i = 0; i != stops.size(); i++)
				{
					GradientStop stop = stops.get(i);
					builder.addStopPosition(Float.parseFloat(stop.pos));

					Integer opacity = 100000;
					Integer color = null;
					Iterator<XmlElement> elements = stop.childIterator();
					Map<String, Integer> attributes = extractColorAttributes(elements);

					if ((attributes != null) && !attributes.isEmpty())
					{
						if (attributes.containsKey("color"))
						{
							color = attributes.get("color");
						}
						if (attributes.containsKey("opacity"))
						{
							opacity = attributes.get("opacity");
						}

						if (i == stops.size() - 1)
						{
							builder.opacity(Percentage.of(opacity));
						}

						if (null != color)
						{
							builder.addStopColor(ColorValue.fromRgbTransformed(color,
									ImmutableList.of(new AlphaModifier(opacity))));
						}
					}
				}

				builder.gradientType(EnumProperty.of(FillStyle.PresetColors));
				if (null != gradientProps.rotWithShape)
				{
					builder.rotate(BooleanProperty.of(ValueConverter.parseBoolean(
							gradientProps.rotWithShape)));
				}
				else
				{
					builder.rotate(BooleanProperty.DEFAULT);
				}
				builder.tileMode(EnumProperty.of(TileMode.Clamp));

				// Only circle, rect and shape are recognized; any other value leaves shadeType
				// unset.
				if (null != gradientProps.path.path)
				{
					String path = gradientProps.path.path;

					ShapeGeometry geometry = null;

					if ("circle".equals(path))
					{
						geometry = ShapeGeometry.Circle;
					}
					else if ("rect".equals(path))
					{
						geometry = ShapeGeometry.Rectangle;
					}
					else if ("shape".equals(path))
					{
						geometry = ShapeGeometry.Shape;
					}

					if (null != geometry)
					{
						builder.shadeType = EnumProperty.of(geometry);
					}
				}

				int left = 0, top = 0, right = 0, bottom = 0;
				if (null != gradientProps.tileRect)
				{
					RelativeRect tileRect = gradientProps.tileRect;

					if (null != tileRect.left)
					{
						left = Integer.parseInt(tileRect.left);
					}
					if (null != tileRect.top)
					{
						top = Integer.parseInt(tileRect.top);
					}
					if (null != tileRect.right)
					{
						right = Integer.parseInt(tileRect.right);
					}
					if (null != tileRect.bottom)
					{
						bottom = Integer.parseInt(tileRect.bottom);
					}
				}

				builder.leftTile(Percentage.of(left));
				builder.topTile(Percentage.of(top));
				builder.rightTile(Percentage.of(right));
				builder.bottomTile(Percentage.of(bottom));

				// The same four locals are reset and reused for fillToRect, which becomes the path
				// offsets instead of tile edges.
				left = top = right = bottom = 0;
				if (null != gradientProps.path.fillToRect)
				{
					RelativeRect fillToRect = gradientProps.path.fillToRect;
					if (null != fillToRect.left)
					{
						left = Integer.parseInt(fillToRect.left);
					}
					if (null != fillToRect.top)
					{
						top = Integer.parseInt(fillToRect.top);
					}
					if (null != fillToRect.right)
					{
						right = Integer.parseInt(fillToRect.right);
					}
					if (null != fillToRect.bottom)
					{
						bottom = Integer.parseInt(fillToRect.bottom);
					}
				}

				builder.leftOffset = Percentage.of(left);
				builder.topOffset = Percentage.of(top);
				builder.rightOffset = Percentage.of(right);
				builder.bottomOffset = Percentage.of(bottom);

				builder.focus(CellType.of(100));

				fill = builder.build();
			}
		}

		return fill;
	}//buildGradientFill

	/**
	 * Resolves the first child that is one of six DrawingML color element types into a map with
	 * the key color and, optionally, opacity, and returns null when no child matches. Non-alpha
	 * transforms are applied to the RGB value in list order. AlphaModifiers are not applied to the
	 * color but reported as opacity, and the last one in the list wins. The returned color always
	 * has its alpha byte forced to 0xFF.
	 */
	private Map<String, Integer> extractColorAttributes(Iterator<XmlElement> iterator)
	{
		Map<String, Integer> result = null;
		Map<String, Integer> attributes = new HashMap<String, Integer>();
		while (iterator.hasNext())
		{
			XmlElement element = iterator.next();

			ColorValue colorValue = null;

			// Children of other types leave colorValue null and are skipped, so the loop moves on
			// until a color element is found.
			if (ScRgbColor.class.isInstance(element))
			{
				colorValue = ValueConverter.buildColor((ScRgbColor) element);
			}
			else if (SRgbColor.class.isInstance(element))
			{
				colorValue = ValueConverter.buildColor((SRgbColor) element);
			}
			else if (HslColor.class.isInstance(element))
			{
				colorValue = ValueConverter.buildColor((HslColor) element);
			}
			else if (SystemColor.class.isInstance(element))
			{
				colorValue = ValueConverter.buildColor((SystemColor) element);
			}
			else if (SchemeColor.class.isInstance(element))
			{
				colorValue = ValueConverter.buildColor((SchemeColor) element);
			}
			else if (PresetColor.class.isInstance(element))
			{
				colorValue = ValueConverter.buildColor((PresetColor) element);
			}

			if (colorValue == null)
				continue;
			// The style sheet's getShapeAt(0) formatting is passed to toRgb for every color,
			// whichever shape is being converted.
			Integer color = colorValue.toRgb(context.getStyleSheet().getFormatting().getShapeAt(0));
			Integer opacity = null;
			ImmutableList<? extends ColorTransform> transforms = colorValue.transforms;
			if (transforms != null)
			{
				AlphaModifier alphaModifier = null;
				for (int i = 0; i != transforms.size(); i++)
				{
					ColorTransform transform = transforms.get(i);
					if (AlphaModifier.class.isInstance(transform))
					{
						alphaModifier = (AlphaModifier) transform;
					}
					else
					{
						color = transform.apply(color);
					}
				}
				// With a transform list but no AlphaModifier, opacity stays null and no opacity
				// entry is written.
				opacity = alphaModifier != null ? Integer.valueOf(alphaModifier.value) : null;
			}

			// Example: a resolved 0x00336699 becomes 0xFF336699; transparency is carried only by
			// the opacity entry.
			color = 0xff000000 | color;
			attributes.put("color", color);
			if (opacity != null)
			{
				attributes.put("opacity", opacity);
			}

			result = attributes;

			// The loop stops at the first resolved color, so later color children are never
			// examined.
			break;
		}

		return result;
	}
}
