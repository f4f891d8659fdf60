/*
 * Builds workbook styles from a styles part as SAX events arrive. The section field records which
 * top-level list is open and chooses how each child element is read. Number formats, fonts, fills
 * and borders are collected into lists in the part's order. Each cellXfs xf then creates a
 * workbook style and copies onto it the entries its ids point to. Colours are reduced to palette
 * indexes, and unmatched colours are added to the palette. Because readFormat looks the ids up as
 * the xf starts, the font, fill and border sections must already have been read by then.
 */
package com.lanrobex.office.excel.drawing;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStyle;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.usermodel.Palette;
import com.lanrobex.office.eio.hssf.util.HSSFColor;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the styles part into the workbook: its number formats, fonts, fills and borders, and a
 * cell style for each cell format (cellXfs), found again by its index there. Colours are taken
 * into the workbook's palette; theme colours come from the theme part.
 */
public final class ShapeBuilder extends XmlStreamHandler implements StyleLookup {
	/**
	 * A value's position in these lists is the code stored, so in HORIZONTAL "center" becomes 2.
	 * Callers map unknown names to 0.
	 */
	private static final List<String> HORIZONTAL = Arrays.asList("general", "left", "center", "right", "fill",
			"justify", "centerContinuous", "distributed");
	private static final List<String> VERTICAL = Arrays.asList("top", "center", "bottom", "justify", "distributed");
	private static final List<String> BORDERS = Arrays.asList("none", "thin", "medium", "dashed", "dotted", "thick",
			"double", "hair", "mediumDashed", "dashDot", "mediumDashDot", "dashDotDot", "mediumDashDotDot",
			"slantDashDot");
	private static final List<String> PATTERNS = Arrays.asList("none", "solid", "mediumGray", "darkGray",
			"lightGray", "darkHorizontal", "darkVertical", "darkDown", "darkUp", "darkGrid", "darkTrellis",
			"lightHorizontal", "lightVertical", "lightDown", "lightUp", "lightGrid", "lightTrellis", "gray125",
			"gray0625");
	private static final List<String> SIDES = Arrays.asList("left", "right", "top", "bottom");
	private static final List<String> UNDERLINES = Arrays.asList("none", "single", "double");

	private final HssfWorkbook workbook;
	private final CommentsParser theme;
	private final String partName;
	/**
	 * Format codes by numFmtId, used to resolve an xf's numFmtId when it names a custom format.
	 */
	private final HashMap<Integer, String> formats = new HashMap<Integer, String>();
	private final ArrayList<CellStyle> fonts = new ArrayList<CellStyle>();
	/** Pattern, foreground and background colour of each fill. */
	private final ArrayList<short[]> fills = new ArrayList<short[]>();
	/** Style and colour of the left, right, top and bottom sides of each border. */
	private final ArrayList<short[]> borders = new ArrayList<short[]>();
	/**
	 * Position n holds the style for cellXfs entry n, which getStyle returns for a cell's s index.
	 */
	private final ArrayList<CellRef> styles = new ArrayList<CellRef>();

	/** theme may be null: the default Office colours are used then. */
	public ShapeBuilder(HssfWorkbook workbook, CommentsParser theme, String partName) {
		this.workbook = workbook;
		// A parser built with a null part name fails hasPart, so its colour table keeps its
		// built-in values.
		this.theme = theme != null ? theme : new CommentsParser(null);
		this.partName = partName;
	}

	@Override
	public CellRef getStyle(int index) {
		return index >= 0 && index < styles.size() ? styles.get(index) : null;
	}

	/** The palette index of a colour element; auto when it names none. */
	private short color(Attributes a, short auto) {
		int argb;
		if (a.getValue("rgb") != null) {
			// An eight-digit ARGB hex such as FFFF0000 is too large for parseInt, so it is parsed
			// as a long and narrowed, which keeps all 32 bits.
			argb = (int) Long.parseLong(a.getValue("rgb"), 16);
		} else if (a.getValue("theme") != null) {
			String tint = a.getValue("tint");
			argb = theme.getColor(Integer.parseInt(a.getValue("theme")), tint == null ? 0 : Double.parseDouble(tint));
		} else if (a.getValue("indexed") != null && Integer.parseInt(a.getValue("indexed")) < 64) {
			return Short.parseShort(a.getValue("indexed"));
		} else {
			return auto;
		}
		byte[] rgb = HSSFColor.toRgbBytes(argb);
		Palette palette = workbook.getPalette();
		HSSFColor color = palette.findColor(rgb[0], rgb[1], rgb[2]);
		// Looks the RGB up in the palette first, so a colour used twice takes one palette slot.
		return (color != null ? color : palette.addColor(rgb[0], rgb[1], rgb[2])).getIndex();
	}

	private static boolean on(Attributes a) {
		String val = a.getValue("val");
		// A missing val counts as on, so an empty b element means bold.
		return val == null || val.equals("1") || val.equals("true");
	}

	private static int integer(Attributes a, String name) {
		String value = a.getValue(name);
		return value == null ? 0 : Integer.parseInt(value);
	}

	/**
	 * Parse state: the open section and the font, fill, border and style that later child elements
	 * write to.
	 */
	private String section;
	private CellStyle font;
	private short[] fill;
	private short[] border;
	/**
	 * -1 while inside a border child that is not a side, so a color element there is ignored.
	 */
	private int side;
	private CellRef style;

	@Override
	protected boolean hasPart() {
		return partName != null && reader.openEntry(partName);
	}

	@Override
	protected boolean onStartElement(String uri, String name, Attributes a) {
		// cellStyleXfs and dxfs are tracked as sections only so that their child elements match
		// none of the branches below and are skipped.
		if (name.equals("numFmts") || name.equals("fonts") || name.equals("fills") || name.equals("borders")
				|| name.equals("cellXfs") || name.equals("cellStyleXfs") || name.equals("dxfs")) {
			section = name;
		} else if ("numFmts".equals(section) && name.equals("numFmt")) {
			formats.put(integer(a, "numFmtId"), a.getValue("formatCode"));
		} else if ("fonts".equals(section)) {
			readFont(name, a);
		} else if ("fills".equals(section)) {
			if (name.equals("fill")) {
				// Pattern none and default colours, which stay when no patternFill or colour
				// element overrides them.
				fill = new short[] { 0, 64, 65 };
				fills.add(fill);
			} else if (name.equals("patternFill") && a.getValue("patternType") != null) {
				fill[0] = (short) Math.max(0, PATTERNS.indexOf(a.getValue("patternType")));
			} else if (name.equals("fgColor") || name.equals("bgColor")) {
				// Passes the current value as the fallback, so a colour element that names nothing
				// leaves the default in place.
				fill[name.equals("fgColor") ? 1 : 2] = color(a, fill[name.equals("fgColor") ? 1 : 2]);
			}
		} else if ("borders".equals(section)) {
			if (name.equals("border")) {
				// All four sides start with no border and colour 8; side i's colour is stored at 4
				// + i.
				border = new short[] { 0, 0, 0, 0, 8, 8, 8, 8 };
				borders.add(border);
			} else if (SIDES.contains(name)) {
				side = SIDES.indexOf(name);
				// A missing or unknown style gives 0, no border.
				border[side] = (short) Math.max(0, BORDERS.indexOf(a.getValue("style")));
			} else if (name.equals("color")) {
				if (side >= 0) {
					border[4 + side] = color(a, (short) 8);
				}
			} else {
				side = -1;
			}
		} else if ("cellXfs".equals(section)) {
			if (name.equals("xf")) {
				// Created in document order, so the index in styles matches the xf's position in
				// cellXfs.
				style = workbook.createStyle();
				styles.add(style);
				readFormat(a);
			} else if (name.equals("alignment")) {
				readAlignment(a);
			}
		}
		return true;
	}

	private void readFont(String name, Attributes a) {
		if (name.equals("font")) {
			font = workbook.createFont();
			fonts.add(font);
		} else if (name.equals("name")) {
			font.setFontName(a.getValue("val"));
		} else if (name.equals("sz")) {
			// Points are stored in twentieths: sz 11 gives a height of 220, and 10.5 gives 210.
			font.font.setFontHeight((short) Math.round(Double.parseDouble(a.getValue("val")) * 20));
		} else if (name.equals("b")) {
			// 700 is the bold weight and 400 the normal weight.
			font.setBoldWeight((short) (on(a) ? 700 : 400));
		} else if (name.equals("i")) {
			font.setItalic(on(a));
		} else if (name.equals("strike")) {
			font.setStrikeout(on(a));
		} else if (name.equals("u")) {
			String val = a.getValue("val");
			// No val means single (1). Accounting variants drop the ten-letter suffix and add 32,
			// so doubleAccounting becomes 32 + 2 = 34. Unknown names give 0.
			font.setUnderline((byte) (val == null ? 1 : val.endsWith("Accounting") ? 32 + UNDERLINES.indexOf(
					val.substring(0, val.length() - 10)) : Math.max(0, UNDERLINES.indexOf(val))));
		} else if (name.equals("vertAlign")) {
			font.font.setTypeOffset((short) ("superscript".equals(a.getValue("val")) ? 1
					: "subscript".equals(a.getValue("val")) ? 2 : 0));
		} else if (name.equals("color")) {
			font.setColorIndex(color(a, font.getColorIndex()));
		}
	}

	private void readFormat(Attributes a) {
		int format = integer(a, "numFmtId");
		String code = formats.get(format);
		// A custom code is registered through the workbook's data format table to get its index,
		// while a built-in id is used as it is.
		style.setFormatIndex(code != null ? workbook.poi.createDataFormat().getFormat(code) : (short) format);
		int fontId = integer(a, "fontId");
		// Ids past the lists read so far are skipped, and the style keeps its defaults; a missing
		// id counts as 0.
		if (fontId < fonts.size()) {
			style.setFont(fonts.get(fontId));
		}
		int fillId = integer(a, "fillId");
		if (fillId < fills.size()) {
			short[] f = fills.get(fillId);
			style.setFillPattern(f[0]);
			style.setFillForeground(f[1]);
			style.setFillBackground(f[2]);
		}
		int borderId = integer(a, "borderId");
		if (borderId < borders.size()) {
			short[] b = borders.get(borderId);
			style.poi.setBorderLeft(BorderStyle.valueOf(b[0]));
			style.poi.setBorderRight(BorderStyle.valueOf(b[1]));
			style.poi.setBorderTop(BorderStyle.valueOf(b[2]));
			style.poi.setBorderBottom(BorderStyle.valueOf(b[3]));
			style.poi.setLeftBorderColor(b[4]);
			style.poi.setRightBorderColor(b[5]);
			style.poi.setTopBorderColor(b[6]);
			style.poi.setBottomBorderColor(b[7]);
		}
	}

	private void readAlignment(Attributes a) {
		if (a.getValue("horizontal") != null) {
			style.setHorizontalAlign((short) Math.max(0, HORIZONTAL.indexOf(a.getValue("horizontal"))));
		}
		if (a.getValue("vertical") != null) {
			style.setVerticalAlign((short) Math.max(0, VERTICAL.indexOf(a.getValue("vertical"))));
		}
		style.setWrapText("1".equals(a.getValue("wrapText")) || "true".equals(a.getValue("wrapText")));
		int rotation = integer(a, "textRotation");
		// 91 to 180 turn clockwise by 1 to 90 degrees; 255 stacks the letters.
		style.setRotation((short) (rotation > 90 && rotation <= 180 ? 90 - rotation : rotation));
		style.poi.setIndention((short) integer(a, "indent"));
	}

	@Override
	protected boolean onEndElement(String uri, String name) {
		// A section ends only at its own end tag, so the children's end tags leave it open.
		if (name.equals(section)) {
			section = null;
		}
		return true;
	}
}
