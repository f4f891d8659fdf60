/*
 * Converts either a Word-style border or a VML stroke description into a LineProperty for the
 * document model. The constructor copies the stroke attributes and, from an optional map, the
 * per-side border colors and WordBorder records. getLine then takes one of two paths depending on
 * the visible flag. When visible is true, the first non-null side supplies a color and a border
 * whose type text drives style, compound type, dash and width. Otherwise the stroke attributes,
 * fill flags and alpha decide width, fill, caps, joins, dashes, arrowheads and compound type, and
 * ownerStyle resolves ids for pattern, frame and tile fills.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.vml.Stroke;
import com.lanrobex.office.msword.WordBorder;
import com.lanrobex.office.wio.paragraphs.records.BorderType;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles;
import com.lanrobex.office.wio.docmodel.geometry.types.ReferencePoint;
import com.lanrobex.office.wio.docmodel.geometry.types.AxisLock;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.LineSupplier;
import com.lanrobex.office.wio.docmodel.geometry.LineDash;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.Percentage;
import com.lanrobex.office.wio.docmodel.geometry.PercentageBound;
import com.lanrobex.office.wio.docmodel.geometry.TileProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill.BlipFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.NoFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.PatternFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.SolidFill;

import java.util.Map;

public final class BorderLineBuilder  implements LineSupplier {

	/**
	 * Used only to resolve the stroke's relationship id to an index for pattern, frame and tile
	 * fills; a ParseException2 from getIndexOf is treated as not found.
	 */
	VmlWriteContext ownerStyle;
	/**
	 * Compared only to fixed values: 75 with no filled text yields no fill, and 0 or 100 enables
	 * the default cap and join.
	 */
	short alpha;
	/**
	 * Stroke attributes for the non-visible path; null means a solid fill, DASH_1 and the default
	 * cap and join.
	 */
	Stroke lineStyle;
	/**
	 * Length text passed to ValueConverter.parseLength; null falls back to the same 9525 default
	 * the border path uses.
	 */
	String lineWidth;
	/**
	 * Only its first character is checked: any text starting with f or F turns the fill off.
	 */
	String filled;
	/**
	 * Color text for solid and pattern fills; when null those fills use black.
	 */
	String fillColor;
	/**
	 * When true, selects a round cap instead of a flat one, but only where no explicit endCap
	 * applies and alpha is 0 or 100.
	 */
	Boolean roundCap;
	/**
	 * Selects the path in getLine: only Boolean.TRUE uses the Word border data, while null or
	 * false uses the stroke data.
	 */
	Boolean visible;
	
	/**
	 * Stores the stroke arguments as given; the roundedStrokeColor argument becomes the roundCap
	 * flag. A null or empty map leaves every side color and border null, which makes the visible
	 * path produce a no-fill line.
	 */
	public BorderLineBuilder(VmlWriteContext ownerStyle, short alpha,
			Stroke stroke, String lineWidth, String filled, String fillColor,
			Boolean roundedStrokeColor, Boolean visible, Map<String, Object> borderEffectMap) {
		this.ownerStyle = ownerStyle;
		this.alpha = alpha;
		this.lineStyle = stroke;
		this.lineWidth = lineWidth;
		this.filled = filled;
		this.fillColor = fillColor;
		this.roundCap = roundedStrokeColor;
		this.visible = visible;
		if (borderEffectMap != null && !borderEffectMap.isEmpty()){
			// Each of the eight keys is copied only when its value is non-null; color keys must
			// hold Strings and border keys WordBorder objects, or the cast throws
			// ClassCastException.
			if (borderEffectMap.get("bordertopcolor") != null){
				this.topColor = (String) borderEffectMap.get("bordertopcolor");
			}
			if (borderEffectMap.get("borderleftcolor") != null){
				this.leftColor = (String) borderEffectMap.get("borderleftcolor");
			}
			if (borderEffectMap.get("borderbottomcolor") != null){
				this.bottomColor = (String) borderEffectMap.get("borderbottomcolor");
			}
			if (borderEffectMap.get("borderrightcolor") != null){
				this.rightColor = (String) borderEffectMap.get("borderrightcolor");
			}
			if (borderEffectMap.get("bordertop") != null){
				this.topBorder = (WordBorder) borderEffectMap.get("bordertop");
			}
			if (borderEffectMap.get("borderleft") != null){
				this.leftBorder = (WordBorder) borderEffectMap.get("borderleft");
			}
			if (borderEffectMap.get("borderbottom") != null){
				this.bottomBorder = (WordBorder) borderEffectMap.get("borderbottom");
			}
			if (borderEffectMap.get("borderright") != null){
				this.rightBorder = (WordBorder) borderEffectMap.get("borderright");
			}
		}
	}

	/**
	 * Per-side data filled from the map; although declared after the constructor, these fields
	 * start as null before its body runs, so sides missing from the map stay null.
	 */
	String topColor;
	String leftColor;
	String bottomColor;
	String rightColor;
	WordBorder topBorder;
	WordBorder leftBorder;
	WordBorder bottomBorder;
	WordBorder rightBorder;

	/**
	 * Builds a new LineProperty on each call without changing any field. Two early returns yield a
	 * line whose fill is NoFill and which lacks dash, cap and stroke alignment.
	 */
	@Override
	public final LineProperty getLine() {
		LineProperty.LinePropertyBuilder builder = new LineProperty.LinePropertyBuilder();
		if (visible != null && visible.booleanValue()){
			// Color and border are chosen independently, each from the first non-null side in the
			// order top, left, bottom, right, so a top color can pair with a left border.
			String color = null;
			if (topColor != null){
				color = topColor;
			}
			else if (leftColor != null){
				color = leftColor;
			}
			else if (bottomColor != null){
				color = bottomColor;
			}
			else if(rightColor != null){
				color=rightColor;
			}
			WordBorder border = null;
			if (topBorder != null){
				border = topBorder;
			}
			else if (leftBorder != null){
				border = leftBorder;
			}
			else if (bottomBorder != null){
				border = bottomBorder;
			}
			else if(rightBorder != null){
				border = rightBorder;
			}
			// A missing border, a missing type text or the exact None text makes the line
			// invisible: only NoFill is set, and width and dash stay unset.
			if (border == null || (border != null && border.type == null) || (border != null && border.type != null && BorderType.None.sText.equals(border.type))){
				builder.fill = NoFill
						.getInstance();
				return builder.build();
			}
			else{
				if (border.type != null){
					String sdtText = border.type;
					BorderType type = BorderType.None;
					// Linear search over the BorderType constants by their text. Text that matches
					// none keeps None as the border style, yet the line is still drawn because the
					// early return above only caught the exact None text.
					for (int i = 0; i != BorderType.values().length; ++i) {
						final BorderType dbt = BorderType.values()[i];
						if (dbt.sText.equals(sdtText)) {
							type = dbt;
							break;
						}
					}
					builder.borderStyle = EnumProperty.of(type);
					String borderType = border.type;
					final LineStyle nativeStyle;
					// Picks the compound line kind from the type text. For example, Triple and
					// every ThinThickThin gap size give THIN_THICK_THIN_LINES, dotted, dashed and
					// single wave kinds give SINGLE_LINE, and text not listed falls through to
					// SINGLE_LINE.
					if (BorderType.Single.sText.equals(borderType)) {
						nativeStyle = LineStyle.SINGLE_LINE;
					} else if (BorderType.Double.sText.equals(borderType)) {
						nativeStyle = LineStyle.DOUBLE_LINES;
					} else if (BorderType.ThinSingle.sText.equals(borderType)
							|| BorderType.Dotted.sText.equals(borderType)
							|| BorderType.Dashed.sText.equals(borderType)
							|| BorderType.DotDash.sText.equals(borderType)
							|| BorderType.DotDotDash.sText.equals(borderType)) {
						nativeStyle = LineStyle.SINGLE_LINE;
					} else if (BorderType.Triple.sText.equals(borderType)) {
						nativeStyle = LineStyle.THIN_THICK_THIN_LINES;
					} else if (BorderType.ThinThickSmallGap.sText
							.equals(borderType)) {
						nativeStyle = LineStyle.THIN_THICK_LINES;
					} else if (BorderType.ThickThinSmallGap.sText
							.equals(borderType)) {
						nativeStyle = LineStyle.THICK_THIN_LINES;
					} else if (BorderType.ThinThickThinSmallGap.sText
							.equals(borderType)) {
						nativeStyle = LineStyle.THIN_THICK_THIN_LINES;
					} else if (BorderType.ThinThickMediumGap.sText
							.equals(borderType)) {
						nativeStyle = LineStyle.THIN_THICK_LINES;
					} else if (BorderType.ThickThinMediumGap.sText
							.equals(borderType)) {
						nativeStyle = LineStyle.THICK_THIN_LINES;
					} else if (BorderType.ThinThickThinMediumGap.sText
							.equals(borderType)) {
						nativeStyle = LineStyle.THIN_THICK_THIN_LINES;
					} else if (BorderType.ThinThickLargeGap.sText
							.equals(borderType)) {
						nativeStyle = LineStyle.THIN_THICK_LINES;
					} else if (BorderType.ThickThinLargeGap.sText
							.equals(borderType)) {
						nativeStyle = LineStyle.THICK_THIN_LINES;
					} else if (BorderType.ThinThickThinLargeGap.sText
							.equals(borderType)) {
						nativeStyle = LineStyle.THIN_THICK_THIN_LINES;
					} else if (BorderType.Wave.sText.equals(borderType)) {
						nativeStyle = LineStyle.SINGLE_LINE;
					} else if (BorderType.DoubleWave.sText.equals(borderType)) {
						nativeStyle = LineStyle.DOUBLE_LINES;
					} else if (BorderType.DashSmallGap.sText.equals(borderType)
							|| BorderType.DashDotStroked.sText
									.equals(borderType)) {
						nativeStyle = LineStyle.SINGLE_LINE;
					} else if (BorderType.ThreeDEmboss.sText.equals(borderType)) {
						nativeStyle = LineStyle.THIN_THICK_LINES;
					} else if (BorderType.ThreeDEngrave.sText
							.equals(borderType)) {
						nativeStyle = LineStyle.THICK_THIN_LINES;
					} else if (BorderType.Outset.sText.equals(borderType)) {
						nativeStyle = LineStyle.THIN_THICK_LINES;
					} else if (BorderType.Inset.sText.equals(borderType)) {
						nativeStyle = LineStyle.THICK_THIN_LINES;
					} else {
						nativeStyle = LineStyle.SINGLE_LINE;
					}
					builder.compoundType = EnumProperty.of(nativeStyle);						
					String borderType1 = border.type;
					// Only Dotted, Dashed, DotDash, DotDotDash and DashSmallGap get a distinct
					// dash pattern; every other type text, recognized or not, ends with DASH_1.
					final LineDash dash;
					if (BorderType.Single.sText.equals(borderType1)
							|| BorderType.Double.sText.equals(borderType1)
							|| BorderType.ThinSingle.sText.equals(borderType1)) {
						dash = LineDash.DASH_1;
					} else if (BorderType.Dotted.sText.equals(borderType1)) {
						dash = LineDash.DASH_1_1;
					} else if (BorderType.Dashed.sText.equals(borderType1)) {
						dash = LineDash.DASH_4_3;
					} else if (BorderType.DotDash.sText.equals(borderType1)) {
						dash = LineDash.DASH_4_3_1_3;
					} else if (BorderType.DotDotDash.sText.equals(borderType1)) {
						dash = LineDash.DASH_3_1_1_1_1_1;
					} else if (BorderType.Triple.sText.equals(borderType1)
							|| BorderType.ThinThickSmallGap.sText
									.equals(borderType1)
							|| BorderType.ThickThinSmallGap.sText
									.equals(borderType1)
							|| BorderType.ThinThickThinSmallGap.sText
									.equals(borderType1)
							|| BorderType.ThinThickMediumGap.sText
									.equals(borderType1)
							|| BorderType.ThickThinMediumGap.sText
									.equals(borderType1)
							|| BorderType.ThinThickThinMediumGap.sText
									.equals(borderType1)
							|| BorderType.ThinThickLargeGap.sText
									.equals(borderType1)
							|| BorderType.ThickThinLargeGap.sText
									.equals(borderType1)
							|| BorderType.ThinThickThinLargeGap.sText
									.equals(borderType1)
							|| BorderType.Wave.sText.equals(borderType1)
							|| BorderType.DoubleWave.sText.equals(borderType1)) {
						dash = LineDash.DASH_1;
					} else if (BorderType.DashSmallGap.sText
							.equals(borderType1)) {
						dash = LineDash.DASH_3_1;
					} else if (BorderType.DashDotStroked.sText
							.equals(borderType1)
							|| BorderType.ThreeDEmboss.sText.equals(borderType1)
							|| BorderType.ThreeDEngrave.sText
									.equals(borderType1)
							|| BorderType.Outset.sText.equals(borderType1)
							|| BorderType.Inset.sText.equals(borderType1)) {
						dash = LineDash.DASH_1;
					} else {
						dash = LineDash.DASH_1;
					}
					builder.dash = dash;
				}
				
				// Each eighth of a point scales by 12700 / 8 = 1587.5 and is rounded to the
				// nearest whole unit, e.g. width 4 gives 6350 and width 1 gives 1588.
				if(border.width != null){
					// width is given in eighths of a point
					builder.width = Measure.create(3,
									 Math.round(
											 border.width.doubleValue() * 127.0 * 100.0
													 / 8.0));
				}
				else{
					// Without a width, 9525 is used, the same value a width of 6 would give (6 ×
					// 1587.5).
					builder.width = Measure.create(3, 9525L);
				}
				if (color != null){
					// The chosen side color text is parsed to ARGB; with no side color at all the
					// border is drawn black.
					ColorValue cv = ColorValue.fromArgb(ValueConverter.parseColor(color));

					builder.fill =  new SolidFill(cv);
				}
				else{
					builder.fill =  new SolidFill(ColorValue.BLACK);
				}
			}
		}
		else{

			// Each unit of the parsed length scales by 12700 / 20 = 635. Multiplying before
			// dividing keeps integer truncation to the last step, e.g. 3 gives 38100 / 20 = 1905.
			if (this.lineWidth != null) {
				builder.width = Measure
						.create(3,
								ValueConverter
										.parseLength(this.lineWidth)
										* 127L * 100L / 20L);
			} else {
				builder.width = Measure.create(3, 9525L);
			}

			// Stays null unless a pattern whose id resolves is built below.
			PatternFill fill = null;

			// The fill is off when filled starts with f in any case, or when filled is absent and
			// alpha is exactly 75. This return skips caps, joins, dash and stroke alignment, so
			// the result carries only width and NoFill.
			if ((this.filled != null && (this.filled.toLowerCase()
					.substring(0, 1).equals("f")))
					|| (75 == alpha && this.filled == null)) {
				builder.fill = NoFill
						.getInstance();

				return builder.build();
			} else if (this.lineStyle == null
					|| (this.lineStyle != null && this.lineStyle.fillType == null)
					|| (this.lineStyle != null && this.lineStyle.fillType != null && this.lineStyle.fillType
							.equals("solid"))) {
				// The solid branch covers a null stroke, a null fill type and the exact text
				// solid. The color comes from fillColor, or black without one, and an opacity is
				// applied only when the stroke gives one.
				if (this.fillColor != null) {
					ColorValue colorValue = ColorValue
							.fromArgb(ValueConverter
									.parseColor(this.fillColor));
					if (this.lineStyle != null && this.lineStyle.opacity != null) {
						int opacity = ValueConverter
								.parseClampedFraction(this.lineStyle.opacity);
						builder.fill = new SolidFill(colorValue, Percentage.of(
								opacity));
					} else {
						builder.fill = new SolidFill(colorValue);
					}
				} else {
					if (this.lineStyle != null
							&& this.lineStyle.opacity != null) {
						int opacity = ValueConverter
								.parseClampedFraction(this.lineStyle.opacity);
						builder.fill = new SolidFill(ColorValue.BLACK,
								Percentage.of(opacity));
					} else {
						builder.fill = new SolidFill(ColorValue.BLACK);
					}
				}
			} else if (this.lineStyle != null
					&& this.lineStyle.fillType.equals("pattern")) {

				// The stroke's relationship id is resolved through ownerStyle; -1 marks an id that
				// could not be resolved.
				int pat = -1;
				try {
					pat = this.ownerStyle.getIndexOf(this.lineStyle.relationshipId);
				} catch (ParseException2 e) {
					// an unresolved id leaves the index at -1
				}
				if (pat != -1) {
					// The foreground defaults to black and the second color to white; PatternFill
					// receives the second color before the foreground.
					ColorValue fcolor = null;
					if (this.fillColor == null) {
						fcolor = ColorValue.BLACK;
					} else {
						fcolor = ColorValue.fromArgb(ValueConverter
								.parseColor(this.fillColor));
					}
					ColorValue color2 = null;
					if (this.lineStyle.color2 == null) {
						color2 = ColorValue.WHITE;
					} else {
						color2 = ColorValue.fromArgb(ValueConverter
								.parseColor(this.lineStyle.color2));
					}
					if (this.lineStyle.opacity == null) {
						fill = new PatternFill(
								CellType.forIndex(pat), color2, fcolor);
					} else {
						int opacity = ValueConverter
								.parseClampedFraction(this.lineStyle.opacity);
						fill = new PatternFill(
								CellType.forIndex(pat), color2, fcolor,
								Percentage.of(opacity));
					}
				}
				// An unresolved pattern leaves builder.fill unset rather than falling back to a
				// solid fill.
				if (fill != null) {
					builder.fill = fill;
				}
			} else if (this.lineStyle != null
					&& this.lineStyle.fillType.equals("frame")) {
				// Frame fill: a resolved id becomes a BlipFill with all-zero percentage bounds in
				// both positions; an unresolved id leaves the fill unset.
				int pat = -1;
				try {
					pat = this.ownerStyle
							.getIndexOf(this.lineStyle.relationshipId);
				} catch (ParseException2 e) {
					// an unresolved id leaves the index at -1
				}
				if (pat != -1) {
				BlipFill blipFill;
				if (this.lineStyle.opacity == null) {

					blipFill = new BlipFill(
							CellType.forIndex(pat),
							new PercentageBound(0, 0, 0, 0),
							new PercentageBound(0, 0, 0, 0), null, null);
				} else {
					int opacity = ValueConverter
							.parseClampedFraction(this.lineStyle.opacity);
					blipFill = new BlipFill(
							CellType.forIndex(pat),
							new PercentageBound(0, 0, 0, 0),
							new PercentageBound(0, 0, 0, 0),
							Percentage.of(opacity), null);
				}
				builder.fill = blipFill;
				}
			} else if (this.lineStyle != null
					&& this.lineStyle.fillType.equals("tile")) {
				// Tile fill is the last fill kind handled; any other fill type text leaves
				// builder.fill unset.
				int pat = -1;
				try {
					pat = this.ownerStyle
							.getIndexOf(this.lineStyle.relationshipId);
				} catch (ParseException2 e) {
					// an unresolved id leaves the index at -1
				}
				// Tile placement is fixed here: anchored top-left, no flip, both scales
				// Percentage.of(100000) and zero offsets; none of the stroke's attributes alter
				// it.
				EnumProperty align = EnumProperty
						.of(ReferencePoint.TopLeft);
				EnumProperty flip = EnumProperty.of(AxisLock.None);
				Percentage sx = Percentage.of(100000);
				Percentage sy = Percentage.of(100000);
				Measure tx = Measure.create(3, 0L);
				Measure ty = Measure.create(3, 0L);
				TileProperty tileProperty = new TileProperty(align,
						flip, sx, sy, tx, ty);
				// An unresolved id leaves the fill unset even though the tile settings were built.
				if (pat != -1) {
				BlipFill blipFill;
				if (this.lineStyle.opacity == null) {
					blipFill = new BlipFill(
							CellType.forIndex(pat),
							new PercentageBound(0, 0, 0, 0),
							tileProperty, null, null);
				} else {
					int opacity = ValueConverter
							.parseClampedFraction(this.lineStyle.opacity);
					blipFill = new BlipFill(
							CellType.forIndex(pat),
							new PercentageBound(0, 0, 0, 0),
							tileProperty, Percentage.of(opacity),
							null);
				}
				builder.fill = blipFill;
				}
			}

			// Only alpha 0 or 100 enables the default round join and the roundCap-based cap; other
			// alpha values leave those unset unless the stroke names them.
			boolean isVisible = this.alpha == 0
					|| 100 == this.alpha;
			
			
			// Without stroke attributes the dash is DASH_1 and no miter limit, arrowheads or
			// compound type are set.
			if (this.lineStyle == null) {
				builder.dash = LineDash.DASH_1;
				if (isVisible) {
					if (this.roundCap != null && this.roundCap.booleanValue()) {
						builder.cap = EnumProperty
								.of(LineStyles.LineCap.Round);
					} else {
						builder.cap = EnumProperty
								.of(LineStyles.LineCap.Flat);
					}
					builder.lineJoin = EnumProperty
							.of(LineStyles.LineJoin.Round);
				}
			} else {
				// An explicit endCap wins even when isVisible is false; unrecognized text leaves
				// the cap unset and does not fall back to the roundCap flag.
				if (this.lineStyle.endCap != null) {
					if (this.lineStyle.endCap.equals("flat")) {
						builder.cap = EnumProperty
								.of(LineStyles.LineCap.Flat);
					} else if (this.lineStyle.endCap.equals("square")) {
						builder.cap = EnumProperty
								.of(LineStyles.LineCap.Square);
					} else if (this.lineStyle.endCap.equals("round")) {
						builder.cap = EnumProperty
								.of(LineStyles.LineCap.Round);
					}
				} else if (isVisible) {
					if (this.roundCap != null && this.roundCap.booleanValue()) {
						builder.cap = EnumProperty
								.of(LineStyles.LineCap.Round);
					} else {
						builder.cap = EnumProperty
								.of(LineStyles.LineCap.Flat);
					}
				}

				// Joins follow the same precedence: round, bevel or miter is used as given,
				// unknown text leaves the join unset, and only a missing joinStyle falls back to
				// Round when isVisible.
				if (this.lineStyle.joinStyle != null) {
					if (this.lineStyle.joinStyle.equals("round")) {
						builder.lineJoin = EnumProperty
								.of(LineStyles.LineJoin.Round);
					} else if (this.lineStyle.joinStyle.equals("bevel")) {
						builder.lineJoin = EnumProperty
								.of(LineStyles.LineJoin.Bevel);
					} else if (this.lineStyle.joinStyle.equals("miter")) {
						builder.lineJoin = EnumProperty
								.of(LineStyles.LineJoin.Miter);
					}
				} else if (isVisible) {
					builder.lineJoin = EnumProperty
							.of(LineStyles.LineJoin.Round);
				}

				// The miter limit text is scaled by 1000 and truncated to int, e.g. 8 becomes 8000
				// and 1.4142 becomes 1414; text that is not a number makes Double.parseDouble
				// throw NumberFormatException.
				if (this.lineStyle.miterLimit != null) {
					builder.lineJoinMiterLimit = Percentage
							.of((int) (Double
									.parseDouble(this.lineStyle.miterLimit) * 1000.0));
				}

				// A missing dash style gives DASH_1; a recognized keyword picks its pattern, while
				// unrecognized text leaves dash unset.
				if (this.lineStyle.dashStyle == null) {
					builder.dash = LineDash.DASH_1;
				} else {
					// Only this value is trimmed before comparing; all keyword matches are exact
					// and case-sensitive, so dashDot matches but dashdot does not.
					if (this.lineStyle.dashStyle.trim().equals("1 1")) {
						if (this.lineStyle.endCap != null) {
							builder.dash = LineDash.DASH_1_1;
						} else {
							builder.dash = LineDash.DASH_1_1;
						}
					} else if (this.lineStyle.dashStyle.equals("shortdot")) {
						builder.dash = LineDash.DASH_1_1;
					} else if (this.lineStyle.dashStyle.equals("shortdash")) {
						builder.dash = LineDash.DASH_3_1;
					} else if (this.lineStyle.dashStyle.equals("shortdashdot")) {
						builder.dash = LineDash.DASH_3_1_1_1;
					} else if (this.lineStyle.dashStyle
							.equals("shortdashdotdot")) {
						builder.dash = LineDash.DASH_3_1_1_1_1_1;
					} else if (this.lineStyle.dashStyle.equals("dot")) {
						builder.dash = LineDash.DASH_1_3;
					} else if (this.lineStyle.dashStyle.equals("dash")) {
						builder.dash = LineDash.DASH_4_3;
					} else if (this.lineStyle.dashStyle.equals("dashDot")) {
						builder.dash = LineDash.DASH_4_3_1_3;
					} else if (this.lineStyle.dashStyle.equals("longDash")) {
						builder.dash = LineDash.DASH_8_3;
					} else if (this.lineStyle.dashStyle.equals("longDashDot")) {
						builder.dash = LineDash.DASH_8_3_1_3;
					} else if (this.lineStyle.dashStyle
							.equals("longDashDotDot")) {
						builder.dash = LineDash.DASH_8_3_1_3_1_3;
					}
				}

				// Start arrow keywords set the head line end: block gives TRIANGLE, classic
				// STEALTH, diamond DIAMOND, oval OVAL and open ARROW; other text leaves it unset.
				if (this.lineStyle.startArrow != null) {

					if (this.lineStyle.startArrow.equals("block")) {
						builder.headLineEndType = EnumProperty
								.of(LineStyles.ArrowType.TRIANGLE);
					} else if (this.lineStyle.startArrow.equals("classic")) {
						builder.headLineEndType = EnumProperty
								.of(LineStyles.ArrowType.STEALTH);
					} else if (this.lineStyle.startArrow.equals("diamond")) {
						builder.headLineEndType = EnumProperty
								.of(LineStyles.ArrowType.DIAMOND);
					} else if (this.lineStyle.startArrow.equals("oval")) {
						builder.headLineEndType = EnumProperty
								.of(LineStyles.ArrowType.OVAL);
					} else if (this.lineStyle.startArrow.equals("open")) {
						// 箭头
						builder.headLineEndType = EnumProperty
								.of(LineStyles.ArrowType.ARROW);
					}
				}

				// The keywords short, medium and long set the head length to Small, Medium and
				// Large.
				if (this.lineStyle.startArrowLength != null) {
					if (this.lineStyle.startArrowLength.equals("short")) {
						builder.headLineEndLength = EnumProperty
								.of(LineStyles.ArrowWidth.Small);
					} else if (this.lineStyle.startArrowLength.equals("medium")) {
						builder.headLineEndLength = EnumProperty
								.of(LineStyles.ArrowWidth.Medium);
					} else if (this.lineStyle.startArrowLength.equals("long")) {
						builder.headLineEndLength = EnumProperty
								.of(LineStyles.ArrowWidth.Large);
					}
				}

				// The keywords narrow, medium and wide set the head width to Small, Medium and
				// Large.
				if (this.lineStyle.startArrowWidth != null) {
					if (this.lineStyle.startArrowWidth.equals("narrow")) {
						builder.headLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Small);
					} else if (this.lineStyle.startArrowWidth.equals("medium")) {
						builder.headLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Medium);
					} else if (this.lineStyle.startArrowWidth.equals("wide")) {
						builder.headLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Large);
					}
				}

				// End arrow keywords use the same table as the start arrow but set the tail line
				// end.
				if (this.lineStyle.endArrow != null) {
					if (this.lineStyle.endArrow.equals("block")) {
						builder.tailLineEndType = EnumProperty
								.of(LineStyles.ArrowType.TRIANGLE);
					} else if (this.lineStyle.endArrow.equals("classic")) {
						builder.tailLineEndType = EnumProperty
								.of(LineStyles.ArrowType.STEALTH);
					} else if (this.lineStyle.endArrow.equals("diamond")) {
						builder.tailLineEndType = EnumProperty
								.of(LineStyles.ArrowType.DIAMOND);
					} else if (this.lineStyle.endArrow.equals("oval")) {
						builder.tailLineEndType = EnumProperty
								.of(LineStyles.ArrowType.OVAL);
					} else if (this.lineStyle.endArrow.equals("open")) {
						builder.tailLineEndType = EnumProperty
								.of(LineStyles.ArrowType.ARROW);
					}
				}

				// Tail length and tail width follow the same keyword tables as the head.
				if (this.lineStyle.endArrowLength != null) {
					if (this.lineStyle.endArrowLength.equals("short")) {
						builder.tailLineEndLength = EnumProperty
								.of(LineStyles.ArrowWidth.Small);
					} else if (this.lineStyle.endArrowLength.equals("medium")) {
						builder.tailLineEndLength = EnumProperty
								.of(LineStyles.ArrowWidth.Medium);
					} else if (this.lineStyle.endArrowLength.equals("long")) {
						builder.tailLineEndLength = EnumProperty
								.of(LineStyles.ArrowWidth.Large);
					}
				}

				if (this.lineStyle.endArrowWidth != null) {
					if (this.lineStyle.endArrowWidth.equals("narrow")) {
						builder.tailLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Small);
					} else if (this.lineStyle.endArrowWidth.equals("medium")) {
						builder.tailLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Medium);
					} else if (this.lineStyle.endArrowWidth.equals("wide")) {
						builder.tailLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Large);
					}
				}

				// The stroke's line style keyword sets the compound type; unknown text leaves it
				// unset.
				if (this.lineStyle.lineStyle != null) {
					if (this.lineStyle.lineStyle.equals("single")) {
						builder.compoundType = EnumProperty
								.of(LineStyle.SINGLE_LINE);
					} else if (this.lineStyle.lineStyle.equals("thinThin")) {
						builder.compoundType = EnumProperty
								.of(LineStyle.DOUBLE_LINES);
					} else if (this.lineStyle.lineStyle.equals("thinThick")) {
						builder.compoundType = EnumProperty
								.of(LineStyle.THIN_THICK_LINES);
					} else if (this.lineStyle.lineStyle.equals("thickThin")) {
						builder.compoundType = EnumProperty
								.of(LineStyle.THICK_THIN_LINES);
					} else if (this.lineStyle.lineStyle
							.equals("thickBetweenThin")) {
						builder.compoundType = EnumProperty
								.of(LineStyle.THIN_THICK_THIN_LINES);
					}

				}
			}

			// Center alignment is set only on the stroke path; the Word border path and both early
			// returns leave it unset.
			builder.strokeAlignment = EnumProperty
					.of(LineStyles.PenAlignment.CENTER);
		}
		// Reached by the Word border path once a drawable border was found, and by the stroke path
		// whenever the fill was not turned off.
		return builder.build();
	}
}
