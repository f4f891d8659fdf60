/*
 * Converts between VML attribute text and the document model's values in both directions. Static
 * parsers turn VML strings for lengths, fractions, angles, opacity, colors, booleans, alignments
 * and anchor bases into model values, and format methods turn model enums and percentages back
 * into VML text. A second group passes VML elements to VmlGeometryBuilder, LockBuilder,
 * BorderLineBuilder, FillConverter and VmlPathBuilder and returns what each one builds. buildColor
 * turns DrawingML color elements and their child modifiers into ColorValue objects through
 * buildColorTransforms. The private clamp and angle helpers at the end are shared by several
 * parsers, and applyShapeIds writes the shape id it settles on into the given write context.
 */
package com.lanrobex.office.wio.vml;

import com.google.common.collect.ImmutableList;
import com.lanrobex.office.graphics.color.ArgbColor;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.drawingml2.ComplementTransform;
import com.lanrobex.office.drawingml2.GrayscaleTransform;
import com.lanrobex.office.drawingml2.HslColor;
import com.lanrobex.office.drawingml2.InverseGammaTransform;
import com.lanrobex.office.drawingml2.InverseTransform;
import com.lanrobex.office.drawingml2.PositiveFixedAngle;
import com.lanrobex.office.drawingml2.PositiveFixedPercentage;
import com.lanrobex.office.drawingml2.PositivePercentage;
import com.lanrobex.office.drawingml2.PresetColor;
import com.lanrobex.office.drawingml2.SRgbColor;
import com.lanrobex.office.drawingml2.ScRgbColor;
import com.lanrobex.office.drawingml2.SchemeColor;
import com.lanrobex.office.drawingml2.SystemColor;
import com.lanrobex.office.vml.FillElement;
import com.lanrobex.office.vml.Shape;
import com.lanrobex.office.vml.Stroke;
import com.lanrobex.office.vml.VmlFormula;
import com.lanrobex.office.vml.VmlImageData;
import com.lanrobex.office.vml2.Lock;
import com.lanrobex.office.msword.WordAnchorLock;
import com.lanrobex.office.msword.WordWrap;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.docmodel.color.SchemeColorResolver.SchemeColorName;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.color.PresetColorTable;
import com.lanrobex.office.wio.docmodel.color.transform.AlphaMod;
import com.lanrobex.office.wio.docmodel.color.transform.AlphaModifier;
import com.lanrobex.office.wio.docmodel.color.transform.AlphaOffset;
import com.lanrobex.office.wio.docmodel.color.transform.HueOffset;
import com.lanrobex.office.drawingml2.Angle;
import com.lanrobex.office.wio.docmodel.color.transform.Blue;
import com.lanrobex.office.wio.docmodel.color.transform.BlueMod;
import com.lanrobex.office.wio.docmodel.color.transform.BlueOffset;
import com.lanrobex.office.wio.docmodel.color.transform.ColorTransform;
import com.lanrobex.office.wio.docmodel.color.transform.Complement;
import com.lanrobex.office.wio.docmodel.color.transform.FixedAngle;
import com.lanrobex.office.drawingml2.FixedPercentage;
import com.lanrobex.office.wio.docmodel.color.transform.Gamma;
import com.lanrobex.office.wio.docmodel.color.transform.Grayscale;
import com.lanrobex.office.wio.docmodel.color.transform.Green;
import com.lanrobex.office.wio.docmodel.color.transform.GreenMod;
import com.lanrobex.office.wio.docmodel.color.transform.GreenOffset;
import com.lanrobex.office.wio.docmodel.color.transform.HueMod;
import com.lanrobex.office.wio.docmodel.color.transform.Inverse;
import com.lanrobex.office.wio.docmodel.color.transform.Luminance;
import com.lanrobex.office.wio.docmodel.color.transform.LuminanceMod;
import com.lanrobex.office.wio.docmodel.color.transform.LuminanceOffset;
import com.lanrobex.office.wio.docmodel.color.transform.Red;
import com.lanrobex.office.wio.docmodel.color.transform.RedMod;
import com.lanrobex.office.wio.docmodel.color.transform.RedOffset;
import com.lanrobex.office.wio.docmodel.color.transform.Saturation;
import com.lanrobex.office.wio.docmodel.color.transform.SaturationMod;
import com.lanrobex.office.wio.docmodel.color.transform.SaturationOffset;
import com.lanrobex.office.wio.docmodel.color.transform.ShadeModifier;
import com.lanrobex.office.wio.docmodel.color.transform.TintModifier;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.LockProperty;
import com.lanrobex.office.wio.docmodel.geometry.Percentage;
import com.lanrobex.office.wio.docmodel.geometry.ShapeProperty;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.HorizontalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.ArrowLength;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.ArrowType;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.ArrowWidth;
import com.lanrobex.office.wio.docmodel.geometry.types.RelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeGeometry;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalRelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapSide;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, and every method is static and works only on its arguments and the objects passed
 * in.
 */
public final class ValueConverter extends DiagramTypeMap {
	/**
	 * Populates the shape id, grouping type and shape type of a shape.
	 *
	 * @param id   VML id value.
	 * @param spid VML spid value.
	 */
	public static void applyShapeIds(ShapeProperty.ShapePropertyBuilder shape, VmlWriteContext writeContext, String id,
								String spid, String shapeGroupingType, short shapeType) {
		// The spid value takes precedence over id for the numeric shape id.
		int shapeid = 0;
		if (null != spid) {
			// A non-null spid without one of these prefixes gives no number, and id is then not
			// consulted, because the id branch runs only when spid is null.
			if (spid.startsWith("_x0000_s") || spid.startsWith("_x0000_i")) {
				// With spid "_x0000_s1025", lastIndexOf("_") finds the underscore at index 6, so
				// the substring starts at index 8 and yields 1025. "_x0000_i1026" gives 1026 the
				// same way. Digits that don't form an int make parseInt throw
				// NumberFormatException.
				shapeid = Integer.parseInt(spid.substring(spid.lastIndexOf("_") + 2));
			}

		} else if (null != id) {
			// The id attribute follows the same prefix rule and the same digit extraction, and it
			// is read only when spid is absent.
			if (id.startsWith("_x0000_s") || id.startsWith("_x0000_i")) {
				shapeid = Integer.parseInt(id.substring(id.lastIndexOf("_") + 2));
			}
		}

		// The shape id property is the numeric id, as the DrawingML and DOC readers keep it for
		// the DOC writer's shape records; a shape without one (id "box", "Text Box 2") takes the
		// next after the highest read so far.
		if (shapeid == 0) {
			// Zero here means that neither attribute gave a number, or that the digits parsed to
			// 0. The write context must then be a DocxReader, or the cast throws
			// ClassCastException. With a highest id of 1030, the shape gets 1031.
			shapeid = ((DocxReader) writeContext).getMaxId() + 1;
		}
		// The settled id is written to the context before the builder fields are set, whether
		// spid, id or the fallback supplied it, so each call makes one writeIntValue call.
		writeContext.writeIntValue(shapeid);
		// The builder receives the same number as decimal text, so the written int and shapeId
		// agree.
		shape.shapeId = new StringProperty(String.valueOf(shapeid));
		// With no grouping type, the builder's shapeName is left as it was, not cleared.
		if (null != shapeGroupingType) {
			shape.shapeName = new StringProperty(shapeGroupingType);
		}
		// shapeType is taken as a raw code and mapped by CellType.fromCode; it is not checked
		// against the spid prefix.
		shape.shapeType = CellType.fromCode(shapeType);
	}

	/**
	 * Returns null unless the bookmark is visible and non-null, so whatever receives the result,
	 * such as the zipShapeParser argument of createConnector, has to handle null.
	 */
	public static ZipShapeParser createBookmark(VmlWriteContext writeContext, String bookmark, boolean isBookmarkVisible) {
		if (isBookmarkVisible && bookmark != null) {
			// The parser is given the write context's properties along with the bookmark text.
			return new ZipShapeParser(bookmark, writeContext.getProperties());
		}
		return null;
	}

	/**
	 * Builds a fresh VmlGeometryBuilder on each call from the style string and the Word wrap and
	 * anchor-lock settings, and returns only its transform.
	 */
	public static TransformProperty createGeometry(String styles, WordWrap wordWrap, WordAnchorLock anchorLock, boolean wrappingNeeded, VmlElement vmlElement) {
		return new VmlGeometryBuilder(styles, wordWrap, anchorLock,  wrappingNeeded, vmlElement).getTransform();
	}

	/**
	 * This overload takes a VML lock element and returns the LockProperty that LockBuilder builds;
	 * the Percentage overload further down formats a number instead.
	 */
	public static LockProperty formatFixedPercent(Lock vmlLock) {
		return new LockBuilder(vmlLock).build();
	}

	/**
	 * Produces the line settings of a shape through BorderLineBuilder.
	 */
	public static LineProperty createShape(VmlWriteContext writeContext, short cellType, Stroke stroke,
								 String strokedValue,
								 String stylesValue, String strokeWeightValue,
								 Boolean isgroup,
								 Boolean from_ooxml_convert_flag, Map<String, Object> xmlMisc) {
		// The constructor takes strokeWeightValue before strokedValue, the reverse of this
		// method's parameter order, so the two strings must not be swapped when either signature
		// changes.
		return new BorderLineBuilder(writeContext, cellType, stroke, strokeWeightValue, strokedValue,
				stylesValue, isgroup, from_ooxml_convert_flag, xmlMisc).getLine();
	}

	/**
	 * Builds a Fill from the VML fill element, the image data and the zipShapeParser, which can
	 * come from createBookmark.
	 */
	public static Fill createConnector(VmlWriteContext writeContext, FillElement fill, short cellType, String value, VmlImageData imageData, String altValue, ShapeGeometry shapeGeometry, ZipShapeParser zipShapeParser) {
		// FillConverter takes imageData before cellType and the fill element after value, an order
		// unlike this method's parameters; only getFill() is returned.
		return new FillConverter(writeContext, imageData, cellType, value, fill,
				altValue, shapeGeometry, zipShapeParser).getFill();
	}

	/**
	 * Maps a horizontal anchor base back to its VML word. Column, and any unlisted or null base,
	 * give "text". Passing the result to parseRelativePosition returns the same base for every
	 * listed value, because that parser accepts each of these words.
	 */
	public static String formatRelativePosition(RelativeBase base) {
		String posRelative = "text";
		if (RelativeBase.Margin == base) {
			posRelative = "margin";
		} else if (RelativeBase.Page == base) {
			posRelative = "page";
		} else if (RelativeBase.Column == base) {
			posRelative = "text";
		} else if (RelativeBase.Character == base) {
			posRelative = "char";
		} else if (RelativeBase.LeftMargin == base) {
			posRelative = "left-margin-area";
		} else if (RelativeBase.RightMargin == base) {
			posRelative = "right-margin-area";
		} else if (RelativeBase.InsideMargin == base) {
			posRelative = "inner-margin-area";
		} else if (RelativeBase.OutsideMargin == base) {
			posRelative = "outer-margin-area";
		}
		return posRelative;
	}

	/**
	 * Returns thousandths of a percent from a VML fraction. Text containing "f" counts in 65536ths
	 * and other text is a plain fraction; either is multiplied by 100000 without clamping.
	 * "32768f" gives 0.5 and so 50000, ".25" gives 25000, and "1.5" gives 150000.
	 */
	public static float parseScaledFloat(String str){
		if(str.startsWith(".")){
			str = "0" + str;
		}
		float result;
		// Every "f" in the string is removed, not only a trailing one, before the number is read.
		if(str.contains("f")){
			result = Float.parseFloat(str.replace("f", ""))/ 65536;
		}else{
			result = Float.parseFloat(str);
		}
		result = result * 100 * 1000;
		return result;
	}

	/**
	 * Null counts as 0. Otherwise intValue drops any fraction before scalePercent clamps the value
	 * into 0 to 100000, so 120000 gives 100000, -5 gives 0 and 45000.9 gives 45000.
	 */
	public static int decimalToScaled(BigDecimal intValue) {
		int value = 0;
		if (intValue != null){
			value = intValue.intValue();
		}
		return scalePercent(value);
	}

	/**
	 * A zero angle is read as -90 and comes out as 270. Other values are divided by 60000 with
	 * integer division, which truncates toward zero, and are then wrapped into 0 to 359. 5400000
	 * gives 90, -5400000 gives 270, and 59999 gives 0.
	 */
	public static int angleToDegrees(int angle) {
		if (angle == 0) {
			angle = -90;
		} else {
			angle = angle / 60000;
		}
		return toAngle(angle);
	}

	/**
	 * Reads a fraction and returns thousandths of a percent, with an upper limit only. Text with
	 * "f" counts in 65536ths, anything else is a plain decimal, and results above 1 become 1.
	 * "0.75" gives 75000 and "98304f" gives 1.5 and so 100000, while "-0.2" is not raised and
	 * gives -20000.
	 */
	public static int parseClampedFraction(String value){
		double result;
		if(value.contains("f")){
			result = Double.parseDouble(value.replace("f", "").trim());
			result = result / 65536;
		}else{
			// Both branches parse the trimmed text the same way, so whether the value has a dot
			// makes no difference.
			if(value.contains(".")){
				result = Double.parseDouble(value.trim());
			}else{
				result = Double.parseDouble(value.trim());
			}
		}
		if(result > 1){
			result = 1;
		}
		// The cast truncates, so 0.333333 gives 33333.
		int final_value =(int)(result * 1000 * 100);
		return final_value;
	}

	/**
	 * Turns thousandths of a percent into 65536ths text, rounding up. 50000 gives "32768f", and
	 * 33333 gives about 21845.1, which is raised to "21846f". parseScaledFloat reads such text
	 * back, so "32768f" returns to 50000.
	 */
	public static String formatFixedPercent(Percentage value) {
		return new StringBuilder(String.valueOf((int) Math.ceil((value.value / 1000f) / 100f * 65536f))).append("f").toString();
	}

	/**
	 * Returns at most two strings: a hex color or "none" for an RgbColor, then an alpha in
	 * 65536ths when the first transform is an AlphaModifier. A null color gives an empty list, and
	 * a non-RGB color can give a list that holds only the alpha.
	 */
	public static List<String> colorToStrings(ColorValue color) {
		List<String> result = new ArrayList<>();
		if(color != null){
			if(ColorValue.RgbColor.class.isInstance(color)){
				ArgbColor argbColor = new ArgbColor(((ColorValue.RgbColor) color).rgb, true);
				String strColor = "none";
				// A zero value is written as "none" instead of hex.
				if(argbColor.argb != 0){
					// The value is rebuilt from its red, green and blue channels alone before the
					// hex text is formed.
					ArgbColor rgb = new ArgbColor(argbColor.red(), argbColor.green(), argbColor.blue());
					strColor = String.valueOf(Integer.toHexString(rgb.argb));

					int len = strColor.length();
					// Integer.toHexString drops leading zeros, so the text is padded back to six
					// digits: blue 0xFF gives "ff" and then "#0000ff". Text longer than six digits
					// has no padding branch and adds a null entry.
					if(len == 1){
						strColor = "#00000" + strColor;
					}else if(len == 2){
						strColor = "#0000" + strColor;
					}else if(len == 3){
						strColor = "#000" + strColor;
					}else if(len == 4){
						strColor = "#00" + strColor;
					}else if(len == 5){
						strColor = "#0" + strColor;
					}else if(len == 6){
						strColor = "#" + strColor;
					}else{
						strColor = null;
					}
				}
				result.add(strColor);
			}
			if(color.transforms != null && color.transforms.size() != 0){
				// Only the first transform is examined; an AlphaModifier later in the list is not
				// written.
				if(AlphaModifier.class.isInstance(color.transforms.get(0))){
					AlphaModifier alpha = (AlphaModifier)color.transforms.get(0);
					// The alpha goes from thousandths of a percent to 65536ths, truncating. 50000
					// gives "32768f", and 100000 gives "65536f", which the next check leaves out
					// as full opacity.
					String result_alpha = new StringBuilder(String.valueOf((int) ((alpha.value / 1000f) / 100f * 65536f))).append("f").toString();
					if(!result_alpha.equals("65536f")){
						result.add(result_alpha);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads a VML color and returns it with alpha set to 255, except that "none" returns 0 and
	 * "this" returns its constant directly. Accepted forms are "#rrggbb", the "#rgb" shorthand and
	 * a preset name, each of which may be followed by a bracketed part such as "#ff0000 [2]",
	 * where only the first space-separated word is used.
	 */
	public static int parseColor(String value){
		int result = 0;
		String color_value = "";
		if(value.contains("[") && value.contains("]")){
			String[] color = value.split(" ");
			if(value.contains("#")){
				// With a bracket present, a "#" anywhere in the value means the first word is read
				// as hex, so "#ff0000 [2]" reads ff0000; otherwise that word is looked up as a
				// preset.
				result  = Integer.parseInt(color[0].replace("#", ""), 16);
			}else{
				result = PresetColorTable.lookup(color[0]);
			}
		}else{
			if(value.equals("none")){
				return  0;
			}else if(value.equals("this")){
				return -16777216;
			}else if(value.contains("#")){
				// Three hex digits are each doubled, so "#f0a" becomes "ff00aa".
				if(value.substring(1).length() == 3){
					String red = value.substring(1, 2);
					String green = value.substring(2, 3);
					String blue = value.substring(3, 4);
					color_value = red + red + green + green + blue + blue;
				}else{
					color_value = value.substring(1);
				}
				// Hex text too large for an int, such as eight digits starting with 8 to f, makes
				// parseInt throw NumberFormatException.
				result = Integer.parseInt(color_value, 16);
			}else{
				result = PresetColorTable.lookup(value.split(" ")[0]);
			}
		}

		// Only the red, green and blue read from the parsed value are kept, and alpha is set to
		// 255 in the result.
		ArgbColor color = new ArgbColor(result, false);
		ArgbColor rgb = new ArgbColor(color.red(), color.green(), color.blue(),  255);
		return rgb.argb;
	}

	/**
	 * Converts a VML length to twentieths of a point, truncating toward zero. Points are
	 * multiplied by 20, inches by 72 and then 20, and picas by 12 and then 20. Centimetres go
	 * through EMUs, at 360000 per centimetre and 12700 per point. "1in" gives 1440, "2.5pt" gives
	 * 50 and "1cm" gives 566.
	 */
	public static long parseLength(String value){
		long result;
		if(value.endsWith("pt")){
			value = value.replace("pt", "");
			double result_value = Double.parseDouble(value);
			result = (long)(result_value * 20);
		}else if(value.endsWith("cm")){
			value = value.replace("cm", "");
			double result_value = Double.parseDouble(value);
			result_value *= 360000;
			result_value /= 12700;
			result = (long)(result_value * 20);
		}else if(value.endsWith("mm")){
			value = value.replace("mm", "");
			double result_value = Double.parseDouble(value);
			result_value *= 360000;
			result_value /= 12700;
			result = (long)(result_value * 20)/10;
		}else if(value.endsWith("in")){
			value = value.replace("in", "");
			double result_value = Double.parseDouble(value);
			result_value *= 72;
			result = (long)(result_value * 20);
		}else if(value.endsWith("pc")){
			value = value.replace("pc", "");
			double result_value = Double.parseDouble(value);
			result_value *= 12;
			result = (long)(result_value * 20);
		}else{
			// Text without one of these units must be a whole number, so "12.5" or "3px" throws
			// NumberFormatException, while "300" is returned unchanged.
			result = Long.parseLong(value);
		}
		return result;
	}

	/**
	 * Returns an angle in degrees within 0 to 359. Text with "fd" counts in 65536ths of a degree
	 * and is rounded to whole degrees, so "5898240fd" gives 90. Other text must be an integer, so
	 * "-90" gives 270 and "450" gives 90.
	 */
	public static double parseFixedValue(String value){
		double result;
		if(value.contains("fd")){
			result = Double.parseDouble(value.replace("fd", ""));
			// Math.round works on the quotient, so "65535fd" rounds up to 1 degree.
			result = toFixedAngle(Math.round(result / 65536));
		}else{
			int value_new = Integer.parseInt(value);
			result = toFixedAngle(value_new);
		}
		return result;
	}

	/**
	 * Trims and lowercases the text, then returns true only for "on", "1", "true" and "t"; every
	 * other word gives false. Null throws NullPointerException at trim.
	 */
	public static boolean parseBoolean(String value){
		boolean result = false;
		value = value.trim().toLowerCase();
		if("on".equals(value) || "1".equals(value) || "true".equals(value) || "t".equals(value)){
			result = true;
		}else if("off".equals(value) || "0".equals(value) || "false".equals(value) || "f".equals(value)){
		}
		return result;
	}

	/**
	 * Returns a plain number with no clamping. "fd" text counts in 65536ths, so "32768fd" gives
	 * 0.5 and "-65536fd" gives -1; other text is parsed as it is.
	 */
	public static double parseFixedDecimal(String value){
		double result;
		if(value.contains("fd")){
			result = Double.parseDouble(value.replace("fd", ""));
			result = result / 65536;
		}else{
			result = Double.parseDouble(value);
		}
		return result;
	}

	/**
	 * Returns opacity in 65536ths, clamped to 0 to 65536 by scaleFixed. "f" text is already in
	 * 65536ths. "50%" gives 32768, "0.5" gives 32768, and "150%" gives 98304, which is clamped to
	 * 65536.
	 */
	public static double parseOpacity(String value){
		double result = 0;
		if(value.endsWith("f")){
			value = value.replace("f", "");
			result = Double.parseDouble(value);
		}else if(value.endsWith("%")){
			value = value.replace("%", "");
			result = Double.parseDouble(value) / 100;
			result = result * 65536;
		}else{
			// A dot marks a fraction to be scaled, while a whole number without one is taken as
			// 65536ths already, so "1" gives 1, not 65536.
			if(value.contains(".")){
				result = Double.parseDouble(value) * 65536;
			}else{
				result = Double.parseDouble(value);
			}
		}
		return scaleFixed(result);
	}

	/**
	 * Returns the number as written, with no scaling: "50%" and "50" both give 50, null gives 0,
	 * and "12.5%" throws NumberFormatException.
	 */
	public static int parsePercentInt(String value){
		int result = 0;
		if(value != null){
			if(value.endsWith("%")){
				value = value.replace("%", "");
				int result_value = Integer.parseInt(value);
				result = result_value;
			}else{
				int result_value = Integer.parseInt(value);
				result = result_value;
			}
		}
		return result;
	}

	/**
	 * Unmatched text keeps the default Both, and the Both and BothSides labels also give Both.
	 * Null throws NullPointerException at toLowerCase.
	 */
	public static WrapSide parseAnchorSide(String value){
		WrapSide anchorSide = WrapSide.Both;
		String lowercase_value = value.toLowerCase();
		if(WrapSide.Both.label.equals(lowercase_value)|| WrapSide.BothSides.label.equals(lowercase_value)){
			anchorSide = WrapSide.Both;
		}else if(WrapSide.Left.label.equals(lowercase_value)){
			anchorSide = WrapSide.Left;
		}else if(WrapSide.Right.label.equals(lowercase_value)){
			anchorSide = WrapSide.Right;
		}else if(WrapSide.Largest.label.equals(lowercase_value)){
			anchorSide = WrapSide.Largest;
		}
		return anchorSide;
	}

	/**
	 * The input is lowercased before it is compared with each constant's xmlName. Text that
	 * matches none of them gives Absolute, the same result as the explicit Absolute match.
	 */
	public static HorizontalAlignment parseHorizontalAlign(String value){
		HorizontalAlignment absolutePosition = HorizontalAlignment.Absolute;
		String lowercase_value = value.toLowerCase();
		if(HorizontalAlignment.Left.xmlName.equals(lowercase_value)){
			absolutePosition = HorizontalAlignment.Left;
		}else if(HorizontalAlignment.Center.xmlName.equals(lowercase_value)){
			absolutePosition = HorizontalAlignment.Center;
		}else if(HorizontalAlignment.Right.xmlName.equals(lowercase_value)){
			absolutePosition = HorizontalAlignment.Right;
		}else if(HorizontalAlignment.Inside.xmlName.equals(lowercase_value)){
			absolutePosition = HorizontalAlignment.Inside;
		}else if(HorizontalAlignment.Outside.xmlName.equals(lowercase_value)){
			absolutePosition = HorizontalAlignment.Outside;
		}else if(HorizontalAlignment.Absolute.xmlName.equals(lowercase_value)){
			absolutePosition = HorizontalAlignment.Absolute;
		}
		return absolutePosition;
	}

	/**
	 * No branch here matches an Absolute name, unlike the horizontal parser; Absolute is reached
	 * only as the default for unmatched text.
	 */
	public static VerticalAlignment parseVerticalAlign(String value){
		VerticalAlignment absolutePosition = VerticalAlignment.Absolute;
		String lowercase_value = value.toLowerCase();
		if(VerticalAlignment.Top.xmlName.equals(lowercase_value)){
			absolutePosition = VerticalAlignment.Top;
		}else if(VerticalAlignment.Center.xmlName.equals(lowercase_value)){
			absolutePosition = VerticalAlignment.Center;
		}else if(VerticalAlignment.Bottom.xmlName.equals(lowercase_value)){
			absolutePosition = VerticalAlignment.Bottom;
		}else if(VerticalAlignment.Inside.xmlName.equals(lowercase_value)){
			absolutePosition = VerticalAlignment.Inside;
		}else if(VerticalAlignment.Outside.xmlName.equals(lowercase_value)){
			absolutePosition = VerticalAlignment.Outside;
		}
		return absolutePosition;
	}

	/**
	 * Accepts the VML words and names such as "column" or "leftmargin", without regard to case.
	 * Unmatched text gives Column, which formatRelativePosition writes as "text".
	 */
	public static RelativeBase parseRelativePosition(String value){
		RelativeBase relativeBase = RelativeBase.Column;
		String lowercase_value = value.toLowerCase();
		if("margin".equals(lowercase_value)){
			relativeBase = RelativeBase.Margin;
		}else if("page".equals(lowercase_value)){
			relativeBase = RelativeBase.Page;
		}else if("text".equals(lowercase_value) || "column".equals(lowercase_value)){
			relativeBase = RelativeBase.Column;
		}else if("char".equals(lowercase_value) || "character".equals(lowercase_value)){
			relativeBase = RelativeBase.Character;
		}else if("left-margin-area".equals(lowercase_value) || "leftmargin".equals(lowercase_value)){
			relativeBase = RelativeBase.LeftMargin;
		}else if("right-margin-area".equals(lowercase_value) || "rightmargin".equals(lowercase_value)){
			relativeBase = RelativeBase.RightMargin;
		}else if("inner-margin-area".equals(lowercase_value)
				|| "insidemargin".equals(lowercase_value)){
			relativeBase = RelativeBase.InsideMargin;
		}else if("outer-margin-area".equals(lowercase_value)
				|| "outsidemargin".equals(lowercase_value)){
			relativeBase = RelativeBase.OutsideMargin;
		}
		return relativeBase;
	}

	/**
	 * Accepts only the VML words, without regard to case and with no alternative names. Unmatched
	 * text gives Paragraph, the same base that "text" maps to.
	 */
	public static VerticalRelativeBase parseWrapRegion(String value){
		VerticalRelativeBase wrapRegion = VerticalRelativeBase.Paragraph;
		String lowercase_value = value.toLowerCase();
		if("margin".equals(lowercase_value)){
			wrapRegion = VerticalRelativeBase.Margin;
		}else if("page".equals(lowercase_value)){
			wrapRegion = VerticalRelativeBase.Page;
		}else if("text".equals(lowercase_value)){
			wrapRegion = VerticalRelativeBase.Paragraph;
		}else if("line".equals(lowercase_value)){
			wrapRegion = VerticalRelativeBase.Line;
		}else if("top-margin-area".equals(lowercase_value)){
			wrapRegion = VerticalRelativeBase.TopMargin;
		}else if("bottom-margin-area".equals(lowercase_value)){
			wrapRegion = VerticalRelativeBase.BottomMargin;
		}else if("inner-margin-area".equals(lowercase_value)){
			wrapRegion = VerticalRelativeBase.InsideMargin;
		}else if("outer-margin-area".equals(lowercase_value)){
			wrapRegion = VerticalRelativeBase.OutsideMargin;
		}
		return wrapRegion;
	}

	/**
	 * Each listed base gets the word that parseWrapRegion maps back to it, and any other or null
	 * base gives "text".
	 */
	public static String formatWrapRegion(VerticalRelativeBase wrapRegion) {
		String posRelative = "text";
		if (VerticalRelativeBase.Margin == wrapRegion) {
			posRelative = "margin";
		} else if (VerticalRelativeBase.Page == wrapRegion) {
			posRelative = "page";
		} else if (VerticalRelativeBase.Paragraph == wrapRegion) {
			posRelative = "text";
		} else if (VerticalRelativeBase.Line == wrapRegion) {
			posRelative = "line";
		} else if (VerticalRelativeBase.TopMargin == wrapRegion) {
			posRelative = "top-margin-area";
		} else if (VerticalRelativeBase.BottomMargin == wrapRegion) {
			posRelative = "bottom-margin-area";
		} else if (VerticalRelativeBase.InsideMargin == wrapRegion) {
			posRelative = "inner-margin-area";
		} else if (VerticalRelativeBase.OutsideMargin == wrapRegion) {
			posRelative = "outer-margin-area";
		}
		return posRelative;
	}

	// Returns null when there are no modifiers.
	private static List<ColorTransform> buildColorTransforms(Iterator<XmlElement> ooxmlModifiers) {
		// Walks the DrawingML child modifiers in document order and picks a model transform by
		// element class, then by tag. Children whose class or tag has no branch are skipped, so an
		// iterator with only such children yields an empty list, not null.
		if (ooxmlModifiers.hasNext()) {
			List<ColorTransform> transforms = new ArrayList<ColorTransform>();
			while (ooxmlModifiers.hasNext()) {
				XmlElement ooxmlModifier = ooxmlModifiers.next();
				// tint, shade and alpha share this element class, so the tag picks the transform;
				// the value is parsed from text.
				if (com.lanrobex.office.drawingml2.PositiveFixedPercentage.class.isInstance(ooxmlModifier)) {
					com.lanrobex.office.drawingml2.PositiveFixedPercentage positiveFixedPercentage = (com.lanrobex.office.drawingml2.PositiveFixedPercentage) ooxmlModifier;
					if (positiveFixedPercentage.tag.equals("tint")) {
						int value = Integer.parseInt(positiveFixedPercentage.value);
						transforms.add(new TintModifier(value));
					} else if (positiveFixedPercentage.tag.equals("shade")) {
						int value = Integer.parseInt(positiveFixedPercentage.value);
						transforms.add(new ShadeModifier(value));
					} else if (positiveFixedPercentage.tag.equals("alpha")) {
						int value = Integer.parseInt(positiveFixedPercentage.value);
						transforms.add(new AlphaModifier(value));
					}
				} else if (ComplementTransform.class.isInstance(ooxmlModifier)) {
					transforms.add(new Complement());
				} else if (InverseTransform.class.isInstance(ooxmlModifier)) {
					transforms.add(new Inverse());
				} else if (GrayscaleTransform.class.isInstance(ooxmlModifier)) {
					transforms.add(new Grayscale());
				} else if (com.lanrobex.office.drawingml2.FixedPercentage.class.isInstance(ooxmlModifier)) {
					int value = Integer.parseInt(((com.lanrobex.office.drawingml2.FixedPercentage) ooxmlModifier).value);
					transforms.add(new AlphaOffset(value));
				} else if (PositivePercentage.class.isInstance(ooxmlModifier)) {
					com.lanrobex.office.drawingml2.PositivePercentage positivePercentage = (com.lanrobex.office.drawingml2.PositivePercentage) ooxmlModifier;
					if (positivePercentage.tag.equals("alphaMod")) {
						int value = Integer.parseInt(positivePercentage.value);
						transforms.add(new AlphaMod(value));
					} else if (positivePercentage.tag.equals("hueMod")) {
						int value = Integer.parseInt(positivePercentage.value);
						transforms.add(new HueMod(value));
					}
				} else if (PositiveFixedAngle.class.isInstance(ooxmlModifier)) {
					// Angle values are number objects here and are read with intValue, unlike the
					// text values parsed for percentages.
					int value = ((PositiveFixedAngle) ooxmlModifier).value.intValue();
					transforms.add(new FixedAngle(value));
				} else if (com.lanrobex.office.drawingml2.Angle.class.isInstance(ooxmlModifier)) {
					int value = ((com.lanrobex.office.drawingml2.Angle) ooxmlModifier).value.intValue();
					transforms.add(new HueOffset(value));
				} else if (com.lanrobex.office.drawingml2.Percentage.class.isInstance(ooxmlModifier)) {
					// Percentage tags cover saturation, luminance and the red, green and blue
					// channels, each in an absolute, offset or mod form. A value that isn't an
					// integer makes the parse throw NumberFormatException.
					com.lanrobex.office.drawingml2.Percentage percentage = (com.lanrobex.office.drawingml2.Percentage) ooxmlModifier;
					if (percentage.tag.equals("sat")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new Saturation(value));
					} else if (percentage.tag.equals("satOff")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new SaturationOffset(value));
					} else if (percentage.tag.equals("satMod")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new SaturationMod(value));
					} else if (percentage.tag.equals("lum")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new Luminance(value));
					} else if (percentage.tag.equals("lumOff")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new LuminanceOffset(value));
					} else if (percentage.tag.equals("lumMod")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new LuminanceMod(value));
					} else if (percentage.tag.equals("red")) {
						// Integer.valueOf is unboxed to the same int that parseInt would give.
						int value = Integer.valueOf(percentage.value);
						transforms.add(new Red(value));
					} else if (percentage.tag.equals("redOff")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new RedOffset(value));
					} else if (percentage.tag.equals("redMod")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new RedMod(value));
					} else if (percentage.tag.equals("green")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new Green(value));
					} else if (percentage.tag.equals("greenOff")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new GreenOffset(value));
					} else if (percentage.tag.equals("greenMod")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new GreenMod(value));
					} else if (percentage.tag.equals("blue")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new Blue(value));
					} else if (percentage.tag.equals("blueOff")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new BlueOffset(value));
					} else if (percentage.tag.equals("blueMod")) {
						int value = Integer.parseInt(percentage.value);
						transforms.add(new BlueMod(value));
					}
				} else if (com.lanrobex.office.drawingml2.GammaTransform.class.isInstance(ooxmlModifier)) {
					// Gamma and inverse gamma both map to Gamma, and the inverse one is marked by
					// the true argument.
					transforms.add(new Gamma());
				} else if (InverseGammaTransform.class.isInstance(ooxmlModifier)) {
					transforms.add(new Gamma(true));
				}
			}
			return transforms;
		}
		return null;
	}

	/**
	 * Builds a ColorValue from one DrawingML color element and its child modifiers. It returns
	 * null for an element of any other class, for a system color without lastColor, and for a
	 * scheme or preset color without a value.
	 */
	public static ColorValue buildColor(XmlElement value) {
		ColorValue color = null;
		SchemeColorName schemeColorName = null;
		if (ScRgbColor.class.isInstance(value)) {
			ScRgbColor scRgbColor = (ScRgbColor) value;
			// The three components are parsed as integers and passed on as percentages.
			int red = Integer.parseInt(scRgbColor.rValue);
			int green = Integer.parseInt(scRgbColor.gValue);
			int blue = Integer.parseInt(scRgbColor.bValue);
			// Children are checked first because buildColorTransforms returns null when there are
			// none, and ImmutableList.copyOf throws NullPointerException on null.
			if (scRgbColor.childIterator().hasNext()) {
				List<ColorTransform> transforms = buildColorTransforms(scRgbColor.childIterator());
				color = ColorValue.fromRgbPercentTransformed(red, green, blue, ImmutableList.copyOf(transforms));
			} else {
				color = ColorValue.fromRgbPercent(red, green, blue);
			}
		} else if (SRgbColor.class.isInstance(value)) {
			SRgbColor sRgbColor = (SRgbColor) value;
			// Hex text such as "FF8000" is parsed in base 16 and passed on as it is.
			int argb = Integer.parseInt(sRgbColor.value, 16);
			if (sRgbColor.childIterator().hasNext()) {
				color = ColorValue.fromRgbTransformed(argb, ImmutableList.copyOf(buildColorTransforms(sRgbColor.childIterator())));
			} else {
				color = ColorValue.fromArgb(argb);
			}
		} else if (HslColor.class.isInstance(value)) {
			HslColor hslColor = (HslColor) value;
			int hue = Integer.parseInt(hslColor.hue);
			int saturation = Integer.parseInt(hslColor.sat);
			int luminance = Integer.parseInt(hslColor.lum);
			if (hslColor.childIterator().hasNext()) {
				List<ColorTransform> transforms = buildColorTransforms(hslColor.childIterator());
				color = ColorValue.fromHslTransformed(hue, saturation, luminance, ImmutableList.copyOf(transforms));
			} else {
				color = ColorValue.fromHsl(hue, saturation, luminance);
			}
		} else if (SystemColor.class.isInstance(value)) {
			SystemColor systemColor = (SystemColor) value;
			if (systemColor.lastColor != null) {
				// Only the lastColor hex is used; the system color's name is not read.
				int argb = Integer.parseInt(systemColor.lastColor, 16);
				if (systemColor.childIterator().hasNext()) {
					color = ColorValue.fromRgbTransformed(argb, ImmutableList.copyOf(buildColorTransforms(systemColor.childIterator())));
				} else {
					color = ColorValue.fromArgb(argb);
				}
			}
		} else if (SchemeColor.class.isInstance(value)) {
			SchemeColor schemeColor = (SchemeColor) value;
			if (schemeColor.value != null) {
				String schemeColorValue = schemeColor.value;
				// Each DrawingML scheme token maps to its SchemeColorName. An unknown token leaves
				// the name null, and that null is still passed to fromScheme or
				// fromSchemeTransformed.
				if ("dk1".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Dark1;
				} else if ("lt1".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Light1;
				} else if ("dk2".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Dark2;
				} else if ("lt2".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Light2;
				} else if ("accent1".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Accent1;
				} else if ("accent2".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Accent2;
				} else if ("accent3".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Accent3;
				} else if ("accent4".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Accent4;
				} else if ("accent5".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Accent5;
				} else if ("accent6".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Accent6;
				} else if ("hlink".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Hyperlink;
				} else if ("folHlink".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.HyperlinkFollowed;
				} else if ("tx1".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Text1;
				} else if ("tx2".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Text2;
				} else if ("bg1".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Background1;
				} else if ("bg2".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.Background2;
				} else if ("phClr".equals(schemeColorValue)) {
					schemeColorName = SchemeColorName.StyleColor;
				}
				if (schemeColor.childIterator().hasNext()) {
					color = ColorValue.fromSchemeTransformed(schemeColorName, ImmutableList.copyOf(buildColorTransforms(schemeColor.childIterator())));
				} else {
					color = ColorValue.fromScheme(schemeColorName);
				}
			}
		} else if (PresetColor.class.isInstance(value)) {
			PresetColor presetColor = (PresetColor) value;
			if (presetColor.value != null) {
				// The preset name is looked up in PresetColorTable, the same table parseColor uses
				// for VML names.
				int argb = PresetColorTable.lookup(presetColor.value);
				if (presetColor.childIterator().hasNext()) {
					color = ColorValue.fromRgbTransformed(argb, ImmutableList.copyOf(buildColorTransforms(presetColor.childIterator())));
				} else {
					color = ColorValue.fromArgb(argb);
				}
			}
		}
		return color;
	}

	/**
	 * Returns null for null or unknown text, so callers must handle a missing arrow type. Because
	 * each equals call is made on the literal, null input passes through without an exception.
	 */
	public static ArrowType parseArrowType(String arrow) {
		ArrowType arrowType = null;
		if ("arrow".equals(arrow)) {
			arrowType = ArrowType.ARROW;
		} else if ("diamond".equals(arrow)) {
			arrowType = ArrowType.DIAMOND;
		} else if ("none".equals(arrow)) {
			arrowType = ArrowType.NONE;
		} else if ("oval".equals(arrow)) {
			arrowType = ArrowType.OVAL;
		} else if ("stealth".equals(arrow)) {
			arrowType = ArrowType.STEALTH;
		} else if ("triangle".equals(arrow)) {
			arrowType = ArrowType.TRIANGLE;
		}

		return arrowType;
	}

	/**
	 * Maps "lg", "med" and "sm" to ArrowLength values; null and unknown text give Medium.
	 */
	public static ArrowLength parseArrowWidth(String arrowWidth) {
		ArrowLength arrowLength = ArrowLength.Medium;
		if ("lg".equals(arrowWidth)) {
			arrowLength = ArrowLength.Large;
		} else if ("med".equals(arrowWidth)) {
			arrowLength = ArrowLength.Medium;
		} else if ("sm".equals(arrowWidth)) {
			arrowLength = ArrowLength.Small;
		}

		return arrowLength;
	}

	/**
	 * Maps the same three words to ArrowWidth values, again with Medium for null or unknown text.
	 */
	public static ArrowWidth parseArrowLength(String arrowLength) {
		ArrowWidth arrowWidth = ArrowWidth.Medium;
		if ("lg".equals(arrowLength)) {
			arrowWidth = ArrowWidth.Large;
		} else if ("med".equals(arrowLength)) {
			arrowWidth = ArrowWidth.Medium;
		} else if ("sm".equals(arrowLength)) {
			arrowWidth = ArrowWidth.Small;
		}

		return arrowWidth;
	}

	/**
	 * Resolves the path of a shape. For shapes of type 100 the path is built from
	 * the formulas, adjust values and coordinate space of the shape.
	 */
	public static String resolveFillValue(Shape shape, TransformProperty geometry_property) {
		// For any spt other than 100, or no spt, the path attribute wins over the path element's
		// v, and with neither the result is null; only spt 100 builds a path.
		String path = null;
		if (shape.spt != null && shape.spt.shortValue() == 100) {
			String type = "";
			String equations = "";
			String adj = "";
			double coordsizeX = 0;
			double coordsizeY = 0;
			double coordoriginX = 0;
			double coordoriginY = 0;
			// The path element's v is used only when the path attribute is absent.
			if (shape.path == null && shape.pathElement != null && shape.pathElement.v != null) {
				type = shape.pathElement.v;
			} else if (shape.path != null) {
				type = shape.path;
			}
			// Formulas with a null equation are skipped and the rest are joined with semicolons.
			// The two equations "sum #0 0 10" and "prod @0 2 1" give "sum #0 0 10;prod @0 2 1"
			// once the last semicolon is cut.
			if (shape.formulas != null && shape.formulas.formulas != null && !shape.formulas.formulas.isEmpty()) {
				VmlFormula vmlFormula;
				for (Iterator iterator = shape.formulas.formulas.iterator(); iterator.hasNext(); ) {
					vmlFormula = (VmlFormula) iterator.next();
					if (vmlFormula.equation != null) {
						equations = (new StringBuilder()).append(equations).append(vmlFormula.equation).append(";").toString();
					}
				}

				if (equations.length() > 0) {
					equations = equations.substring(0, equations.length() - 1);
				}
			}
			if (shape.adj != null) {
				adj = shape.adj;
			}
			String coordsize[] = null;
			if (shape.coordsize != null) {
				// Blank parts count as 0: "1000,500" gives 1000 by 500, ",500" gives 0 by 500, and
				// a single "1000" sets only the width and leaves the height at 0. Because split
				// drops trailing empty strings, "1000," also counts as a single value.
				coordsize = shape.coordsize.split(",");
				if (coordsize.length == 2) {
					if (coordsize[0].equals("")) {
						coordsizeX = 0;
					} else {
						coordsizeX = Double.parseDouble(coordsize[0]);
					}
					if (coordsize[1].equals("")) {
						coordsizeY = 0;
					} else {
						coordsizeY = Double.parseDouble(coordsize[1]);
					}
				} else if (coordsize.length == 1) {
					if (coordsize[0].equals("")) {
						coordsizeX = 0;
						coordsizeY = 0;
					} else {
						coordsizeX = Double.parseDouble(coordsize[0]);
					}
				}
			}
			String coordogirn[] = null;
			if (shape.coordorigin != null) {
				// A single coordorigin value sets both X and Y, so "-50" gives an origin of
				// -50,-50. Two values set each axis, with blanks counted as 0.
				coordogirn = shape.coordorigin.split(",");
				if (coordogirn.length == 2) {
					if (coordogirn[0].equals("")) {
						coordoriginX = 0;
					} else {
						coordoriginX = Double.parseDouble(coordogirn[0]);
					}
					if (coordogirn[1].equals("")) {
						coordoriginY = 0;
					} else {
						coordoriginY = Double.parseDouble(coordogirn[1]);
					}
				} else if (coordogirn.length == 1) {
					if (coordogirn[0].equals("")) {
						coordoriginX = 0;
						coordoriginY = 0;
					} else {
						coordoriginY = Double.parseDouble(coordogirn[0]);
						coordoriginX = coordoriginY;
					}
				}
			}
			// The 21600 default applies only when both sizes are 0, so a coordsize of "1000" keeps
			// its height of 0.
			if (coordsizeX == 0 && coordsizeY == 0) {
				coordsizeX = 21600;
				coordsizeY = 21600;
			}
			// geometry_property must not be null; its width and height go to the builder as
			// measures, alongside the coordinate space.
			Measure width = geometry_property.width;
			Measure height = geometry_property.height;
			VmlPathBuilder fill = new VmlPathBuilder(type, equations, adj);
			fill.shapeWidth = coordsizeX;
			fill.shapeHeight = coordsizeY;
			fill.originX = coordoriginX;
			fill.originY = coordoriginY;
			String aspect = null;
			if (shape.pathElement != null) {
				aspect = shape.pathElement.limo;
			}
			String filled = shape.filled;
			String stroked = shape.stroked;
			String strokeWidth = shape.strokeweight;
			fill.widthMeasure = width;
			fill.heightMeasure = height;
			fill.isFilled = filled;
			fill.isStroked = stroked;
			fill.strokeWidth = strokeWidth;
			if (aspect != null) {
				// The limo text is used only when it splits into exactly two parts, such as
				// "10800,10800", and the parts are kept as strings.
				String[] anchorRatio = aspect.split(",");
				if (anchorRatio != null && anchorRatio.length == 2) {
					fill.anchorRatioX = anchorRatio[0];
					fill.anchorRatioY = anchorRatio[1];
				}
			}
			// Every builder field is set before build is called with null.
			path = fill.build(null);
		} else if (shape.path == null && shape.pathElement != null && shape.pathElement.v != null) {
			path = shape.pathElement.v;
		} else if (shape.path != null) {
			path = shape.path;
		}
		return path;
	}

	/** A percentage in thousandths of a percent, kept within 0 to 100000. */
	private static int scalePercent(int value) {
		// min is applied first and max second, so any int, including Integer.MIN_VALUE, lands in
		// range: 150000 gives 100000 and -1 gives 0.
		return Math.max(0, Math.min(100000, value));
	}

	/** An angle in whole degrees, brought into 0 to 359. */
	private static int toAngle(int degrees) {
		// Java's % keeps the sign of the dividend, so 360 is added and the remainder is taken
		// again: -90 gives -90, then 270, then 270, and 450 gives 90.
		return (degrees % 360 + 360) % 360;
	}

	/** Like toAngle. */
	private static double toFixedAngle(long degrees) {
		// The long is reduced modulo 360 before the int cast, so a value beyond int range can't
		// wrap; the whole-degree result is returned as a double.
		return toAngle((int) (degrees % 360));
	}

	/** A fraction in 65536ths, kept within 0 and 65536. */
	private static double scaleFixed(double value) {
		// parseOpacity relies on this clamp: 98304 gives 65536 and a negative value gives 0.
		return Math.max(0, Math.min(65536, value));
	}
}
