/*
 * Builds the workbook's SpreadsheetML styles part from the binary workbook's number formats, fonts
 * and cell style records, and serializes it through an XmlSerializer. write first clears the
 * border, fill and cell-xf lists and seeds two fills. It then scans every cell style, turning its
 * fill and border settings into deduplicated keys whose list positions become fillId and borderId.
 * The write helpers then append child elements to one StylesheetElement root, reading those shared
 * lists, and the whole tree is serialized once at the end. The lists are created only inside
 * write, so the helpers must run from it, after the scan.
 */
package com.lanrobex.office.excel.ooxml.parts;

import com.lanrobex.office.eio.hssf.model.InternalWorkbook;
import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.usermodel.Palette;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.record.FormatRecord;
import com.lanrobex.office.eio.hssf.util.HSSFColor;
import com.lanrobex.office.spreadsheet.xml.BooleanProperty;
import com.lanrobex.office.spreadsheet.xml.Border;
import com.lanrobex.office.spreadsheet.xml.BorderPr;
import com.lanrobex.office.spreadsheet.xml.CellAlignment;
import com.lanrobex.office.spreadsheet.xml.CellFormat;
import com.lanrobex.office.spreadsheet.xml.CellStyle;
import com.lanrobex.office.spreadsheet.xml.CellStyleXfs;
import com.lanrobex.office.spreadsheet.xml.CellStyles;
import com.lanrobex.office.spreadsheet.xml.CellXfs;
import com.lanrobex.office.spreadsheet.xml.Color;
import com.lanrobex.office.spreadsheet.xml.Dxfs;
import com.lanrobex.office.spreadsheet.xml.Fill;
import com.lanrobex.office.spreadsheet.xml.Fills;
import com.lanrobex.office.spreadsheet.xml.Font;
import com.lanrobex.office.spreadsheet.xml.Fonts;
import com.lanrobex.office.spreadsheet.xml.FontName;
import com.lanrobex.office.spreadsheet.xml.FontSize;
import com.lanrobex.office.spreadsheet.xml.IntProperty;
import com.lanrobex.office.spreadsheet.xml.NumFmt;
import com.lanrobex.office.spreadsheet.xml.NumFmts;
import com.lanrobex.office.spreadsheet.xml.PatternFill;
import com.lanrobex.office.spreadsheet.xml.StylesheetElement;
import com.lanrobex.office.spreadsheet.xml.TableStyles;
import com.lanrobex.office.spreadsheet.xml.UnderlineProperty;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class StyleSheetWriter extends Part {

	/**
	 * Root of the element tree; children are added by write and its helpers, then the whole tree
	 * is serialized in one call.
	 */
	private StylesheetElement styleSheet;

	/**
	 * Record-level view of the workbook, used here for the number format list and the font count.
	 */
	private InternalWorkbook workbookRecord;

	/**
	 * Workbook used for cell styles, fonts and the custom palette that turns color indexes into
	 * RGB values.
	 */
	private HssfWorkbook workbook;

	/**
	 * Distinct border keys in first-seen order; a key's position in this list is the borderId
	 * written for the styles that use it.
	 */
	private ArrayList<BorderKey> borders;

	/**
	 * Distinct fill keys in first-seen order; a key's position is its fillId, and positions 0 and
	 * 1 always hold the two seeded fills.
	 */
	private ArrayList<FillKey> fills;

	/**
	 * Value key for one combination of border styles, palette colors and diagonal flags, compared
	 * field by field through matches.
	 */
	static final class BorderKey {
		protected boolean hasDiagonalUp = false;
		protected boolean hasDiagonalDown = false;
		protected int bottomStyle = 0;
		protected int leftStyle = 0;
		protected int diagonalStyle = 0;
		protected int rightStyle = 0;
		protected int topStyle = 0;
		protected int reserved1 = 0;
		protected int reserved2 = 0;
		protected int topColor = 0;
		protected int bottomColor = 0;
		protected int leftColor = 0;
		protected int rightColor = 0;
		protected int diagonalColor = 0;

		/**
		 * Compares every field except reserved1 and reserved2. The linear searches call it instead
		 * of equals, so two separately built keys with the same settings share one list entry.
		 */
		protected final boolean matches(BorderKey other) {
			return topStyle == other.topStyle && bottomStyle == other.bottomStyle && leftStyle == other.leftStyle
					&& rightStyle == other.rightStyle && diagonalStyle == other.diagonalStyle
					&& topColor == other.topColor && bottomColor == other.bottomColor && leftColor == other.leftColor
					&& rightColor == other.rightColor && diagonalColor == other.diagonalColor
					&& hasDiagonalDown == other.hasDiagonalDown && hasDiagonalUp == other.hasDiagonalUp;
		}

	}

	/**
	 * Value key for a fill: a pattern code plus foreground and background palette indexes.
	 */
	static final class FillKey {

		protected int fgColor = 0;
		protected int bgColor = 0;
		protected int patternType = 0;

		protected final boolean matches(FillKey other) {
			return (patternType == other.patternType && fgColor == other.fgColor && bgColor == other.bgColor);
		}

	}

	/**
	 * Per-style result of the scan: the style's position and the fill and border list positions it
	 * resolved to.
	 */
	static final class XfKey {

		protected int fillId = 0;

		protected int borderId = 0;

		protected int xfIndex = 0;
	}

	/**
	 * One entry per cell style, in the same order as getCellStyleAt, which writeCellXfs relies on
	 * when it pairs entry i with style i.
	 */
	private ArrayList<XfKey> cellXfs;

	private ArrayList<ExtendedFormatRecord> extendedFormats = new ArrayList<ExtendedFormatRecord>();

	/**
	 * Only the root element is created here; all content comes from write.
	 */
	public StyleSheetWriter(HssfWorkbook book) {
		super();
		basePath = "/xl";

		this.workbook = book;
		this.workbookRecord = book.internalWorkbook;

		styleSheet = new StylesheetElement();
		styleSheet.tag = "styleSheet";
	}

	@Override
	public final String getPartName() {
		return "styles.xml";
	}

	@Override
	public final String getContentType() {
		return RelationshipTypes.getRelationType("styles");
	}

	/**
	 * Child order follows the SpreadsheetML styleSheet sequence: numFmts, fonts, fills, borders,
	 * cellStyleXfs, cellXfs, cellStyles, dxfs, tableStyles. Reordering the write calls produces a
	 * part that consumers may reject. Any exception is rethrown unchecked, so the caller does not
	 * go on with a partial document.
	 */
	public final void write(XmlSerializer out) {
		try {
			out.startDocument("UTF-8", true);

			// Recreated on every write, so ids always count from zero for the current workbook.
			borders = new ArrayList<BorderKey>();
			fills = new ArrayList<FillKey>();
			cellXfs = new ArrayList<XfKey>();

			// first set of built-in fills
			FillKey key = new FillKey();
			// Seeds fill 0 with pattern 0 ("none") and fill 1 with pattern 2 ("gray125"). A new
			// key object is built before the second seed because findOrAddFill stores the object
			// itself, not a copy.
			key.patternType = 0;
			findOrAddFill(key);
			key = new FillKey();
			key.patternType = 2;
			findOrAddFill(key);

			// firstly, pre-scan all XF records
			for (int i = 0, sz = workbook.getNumCellStyles(); i < sz; i++) {
				CellRef xf = workbook.getCellStyleAt((short) i);

				XfKey xfKey = new XfKey();
				xfKey.xfIndex = i;
				FillKey fillKey = new FillKey();
				// Only solid fills (pattern 1) get their own entry; any other pattern leaves
				// fillId at 0. Example: foreground 10 and background 64 match neither seed, so the
				// key is added at position 2 and fillId is 2. A later style with the same colors
				// finds that entry and also gets 2.
				fillKey.patternType = xf.format.getAdtlFillPattern();
				if (fillKey.patternType == 1) {
					// solid pattern: take its colors
					fillKey.fgColor = xf.format.getFillForeground();
					fillKey.bgColor = xf.getFillBackground();
					xfKey.fillId = findOrAddFill(fillKey);
				}
				BorderKey borderKey = new BorderKey();
				// start from top border
				borderKey.topStyle = xf.format.getBorderTop();
				borderKey.bottomStyle = xf.format.getBorderBottom();
				borderKey.leftStyle = xf.format.getBorderLeft();
				borderKey.rightStyle = xf.format.getBorderRight();
				borderKey.diagonalStyle = xf.format.getAdtlDiagLineStyle();
				borderKey.topColor = xf.format.getTopBorderPaletteIdx();
				borderKey.bottomColor = xf.format.getBottomBorderPaletteIdx();
				borderKey.leftColor = xf.format.getLeftBorderPaletteIdx();
				borderKey.rightColor = xf.format.getRightBorderPaletteIdx();
				borderKey.diagonalColor = xf.format.getAdtlDiag();
				// Diagonal code 1 sets down, 2 sets up, 3 sets both; any other value leaves both
				// flags false.
				short borderType = xf.format.getDiag();
				if (borderType == 1) {
					borderKey.hasDiagonalDown = true;
				} else if (borderType == 2) {
					borderKey.hasDiagonalUp = true;
				} else if (borderType == 3) {
					borderKey.hasDiagonalDown = true;
					borderKey.hasDiagonalUp = true;
				}
				// Every style gets a borderId, even one with no borders. The first all-zero key
				// lands at its position, and later all-zero keys share it.
				xfKey.borderId = findOrAddBorder(borderKey);

				cellXfs.add(xfKey);
			}

			// writeFills and writeBorders read the lists built by the scan above, so the scan must
			// come first.
			writeNumFmts();
			writeFonts();
			writeFills();
			writeBorders();

			{
				// add cell style xfs
				CellStyleXfs xfs = new CellStyleXfs();
				xfs.tag = "cellStyleXfs";
				styleSheet.addChild(xfs);
				// A single master xf with all ids 0; each cellXfs entry points to it through xfId
				// 0.
				xfs.count = 1L;
				{
					CellFormat xf = new CellFormat();
					xf.tag = "xf";
					xfs.children.add(xf);
					xf.fontId = 0L;
					xf.numFmtId = 0L;
					xf.borderId = 0L;
					xf.fillId = 0L;
				}
			}

			writeCellXfs();

			{
				CellStyles cellStyles = new CellStyles();
				cellStyles.tag = "cellStyles";
				styleSheet.addChild(cellStyles);
				// One "Normal" style referring to master xf 0.
				cellStyles.count = 1L;
				{
					CellStyle cellStyle = new CellStyle();
					cellStyle.tag = "cellStyle";
					cellStyles.children.add(cellStyle);
					cellStyle.xfId = 0L;
					cellStyle.name = ("Normal");
					cellStyle.builtinId = 0L;
				}
			}

			{
				Dxfs dxfs = new Dxfs();
				dxfs.tag = "dxfs";
				styleSheet.addChild(dxfs);
				// No differential formats are produced, so the element is empty with count 0.
				dxfs.count = 0L;
			}

			{
				// add tableStyles
				TableStyles tableStyles = new TableStyles();
				tableStyles.tag = "tableStyles";
				styleSheet.addChild(tableStyles);
				tableStyles.defaultPivotStyle = ("PivotStyleLight16");
				tableStyles.defaultTableStyle = ("TableStyleMedium9");
				tableStyles.count = 0L;
			}

			// Nothing is serialized before this point; every child must already be attached to the
			// root.
			styleSheet.writeTo(styleSheet, out, styleSheet.tag);

			out.endDocument();
		} catch (Exception e) {
			throw new RuntimeException("Failed to write styles part", e);
		}
	}

	/**
	 * Linear search for an equal key. If one is found, its position is returned. If none is, the
	 * key is appended and the old size is returned, which is its new position. Example: with 3
	 * entries and no match, the key goes in at position 3 and 3 is returned. Callers must not
	 * change a key after passing it in, because the stored entry is the same object.
	 */
	private int findOrAddBorder(BorderKey borderKey) {
		int size = borders.size();
		int index = 0;
		for (; index < size; ++index) {
			if (borderKey.matches(borders.get(index))) {
				break;
			}
		}
		if (index == size) {
			borders.add(borderKey);
		}
		return index;
	}

	/**
	 * Same search-or-append rule as findOrAddBorder, applied to fills: returns the existing
	 * position or the position of the appended key.
	 */
	private int findOrAddFill(FillKey newKey) {
		int size = fills.size();
		int index = 0;
		for (; index < size; ++index) {
			if (newKey.matches(fills.get(index))) {
				break;
			}
		}
		if (index == size) {
			fills.add(newKey);
		}
		return index;
	}

	/**
	 * Writes one numFmt for each format record, using the record's index code as numFmtId. These
	 * are the ids that writeCellXfs copies from getFormatIndex.
	 */
	private void writeNumFmts() {
		final NumFmts numFmts;
		numFmts = new NumFmts();
		numFmts.tag = "numFmts";
		styleSheet.addChild(numFmts);
		List<FormatRecord> list = workbookRecord.getFormats();
		numFmts.count = (long) list.size();
		for (FormatRecord r : list) {
			NumFmt numFmt = new NumFmt();
			numFmt.tag = "numFmt";
			numFmts.children.add(numFmt);
			numFmt.numFmtId = (long) r.getIndexCode();
			numFmt.formatCode = (r.getFormatString());
		}
	}

	/**
	 * Emits one font for each position from 0 up to the font count. Its position is the fontId
	 * that cellXfs entries take from getFontIndex. Child order is name, charset, optional flags,
	 * color, sz, then u.
	 */
	private void writeFonts() {
		final Fonts fonts;
		fonts = new Fonts();
		fonts.tag = "fonts";
		styleSheet.addChild(fonts);
		fonts.count = (long) (workbookRecord.getFontCount());
		for (int i = 0; i < fonts.count; i++) {
			com.lanrobex.office.eio.hssf.model.CellStyle style = workbook.getFontAt((short) i);
			Font font = new Font();
			font.tag = "font";
			fonts.children.add(font);
			FontName name = new FontName();
			name.tag = "name";
			font.add(name);
			name.value = (style.getFontName());
			IntProperty charset = new IntProperty();
			charset.tag = "charset";
			font.add(charset);
			charset.value = (style.getCharSet());

			// 700 is the bold weight
			if (style.getBoldWeight() == 700) {
				BooleanProperty b = new BooleanProperty();
				b.tag = ("b");
				font.add(b);
			}
			if (style.record.isItalic()) {
				BooleanProperty i1 = new BooleanProperty();
				i1.tag = ("i");
				font.add(i1);
			}
			if (style.record.isStruckout()) {
				BooleanProperty strike = new BooleanProperty();
				strike.tag = ("strike");
				font.add(strike);
			}
			if (style.record.isMacoutlined()) {
				BooleanProperty outline = new BooleanProperty();
				outline.tag = ("outline");
				font.add(outline);
			}
			if (style.record.isMacshadowed()) {
				BooleanProperty shadow = new BooleanProperty();
				shadow.tag = ("shadow");
				font.add(shadow);
			}

			// Color index 0 writes no color element; any other index is resolved through the
			// custom palette to an ARGB hex string.
			short color = style.getColor();
			if (color != 0) {
				// if color is not default.
				Palette pal = workbook.getCustomPalette();
				Color color2 = new Color();
				color2.tag = ("color");
				color2.rgb = (Integer.toHexString(HSSFColor.toArgb(pal.getColor(color))));
				font.add(color2);
			}

			FontSize size = new FontSize();
			size.tag = ("sz");
			font.add(size);
			size.value = ((double) style.getFontHeightInPoints());

			// Underline codes 1, 2, 33 and 34 map to single, double, singleAccounting and
			// doubleAccounting. Any other nonzero code still writes a u element, with the value
			// "none".
			byte underlineType = style.getUnderline();
			if (underlineType != 0) {
				UnderlineProperty u = new UnderlineProperty();
				u.tag = ("u");
				font.add(u);
				String value = "none";
				switch (underlineType) {
				case 0:
					value = "none";
					break;

				case 1:
					value = "single";
					break;

				case 2:
					value = "double";
					break;

				case 33:
					value = "singleAccounting";
					break;

				case 34:
					value = "doubleAccounting";
					break;

				default:
					break;
				}
				u.value = value;
			}
		}
	}

	/**
	 * Writes one fill per key, in list order, so fillIds from the scan line up with positions
	 * here. Pattern codes 0 to 16 map to names, and any other code becomes "none".
	 */
	private void writeFills() {
		final Fills fillsElementElements;
		fillsElementElements = new Fills();
		fillsElementElements.tag = "fills";
		styleSheet.addChild(fillsElementElements);
		int sz = fills.size();
		fillsElementElements.count = (long) sz;
		for (int i = 0; i < sz; i++) {
			Fill fill = new Fill();
			fill.tag = "fill";
			fillsElementElements.children.add(fill);
			FillKey key = fills.get(i);
			{
				PatternFill pattern = new PatternFill();
				pattern.tag = "patternFill";
				fill.children.add(pattern);
				String value = "none";
				switch (key.patternType) {
				case 0:
					value = "none";
					break;
				case 1:
					value = "solid";
					break;
				case 2:
					value = "gray125";
					break;
				case 3:
					value = "darkGrid";
					break;
				case 4:
					value = "gray0625";
					break;
				case 5:
					value = "darkHorizontal";
					break;
				case 6:
					value = "darkVertical";
					break;
				case 7:
					value = "darkDown";
					break;
				case 8:
					value = "darkUp";
					break;
				case 9:
					value = "darkGrid";
					break;
				case 10:
					value = "darkTrellis";
					break;
				case 11:
					value = "lightHorizontal";
					break;
				case 12:
					value = "lightVertical";
					break;
				case 13:
					value = "lightDown";
					break;
				case 14:
					value = "lightUp";
					break;
				case 15:
					value = "lightGrid";
					break;
				case 16:
					value = "lightTrellis";
					break;
				default:
					value = "none";
					break;
				}
				pattern.patternType = (value);
				// the first two fills are the built-in ones and carry no colors
				if (i >= 2) {
					Palette pal = workbook.getCustomPalette();
					{
						Color color = new Color();
						color.tag = "fgColor";
						pattern.addChild(color);
						// Foreground is added before background, and both are resolved through the
						// custom palette.
						color.rgb = (Integer.toHexString(HSSFColor.toArgb(pal.getColor((short) key.fgColor))));
					}
					Color color = new Color();
					color.tag = "bgColor";
					pattern.addChild(color);
					color.rgb = (Integer.toHexString(HSSFColor.toArgb(pal.getColor((short) key.bgColor))));
				}
			}
		}
	}

	/**
	 * Writes one border per key, in list order, matching the borderIds from the scan. The
	 * container is tagged "borders", which is what makes it the borders element.
	 */
	private void writeBorders() {
		final Fills bordersElement;
		bordersElement = new Fills();
		bordersElement.tag = "borders";
		styleSheet.addChild(bordersElement);
		int sz = borders.size();
		bordersElement.count = (long) sz;
		for (int i = 0; i < sz; i++) {
			Border border = new Border();
			border.tag = "border";
			bordersElement.children.add(border);
			BorderKey record = borders.get(i);
			// Sides are written in the order left, right, top, bottom, diagonal.
			writeBorderSide(record, border, "left");
			writeBorderSide(record, border, "right");
			writeBorderSide(record, border, "top");
			writeBorderSide(record, border, "bottom");
			writeBorderSide(record, border, "diagonal");
		}
	}

	/**
	 * Always adds the side element, even with no style. A style attribute and a color child are
	 * added only when the mapped style is not "none". The diagonal flags are copied onto the
	 * parent border on each call, always from the same key.
	 */
	private void writeBorderSide(BorderKey record, Border border, String side) {
		final BorderPr sideElement;
		sideElement = new BorderPr();
		sideElement.tag = side;
		border.children.add(sideElement);
		border.diagonalDown = (record.hasDiagonalDown);
		border.diagonalUp = (record.hasDiagonalUp);
		String style = "none";
		short colorIndex = 0;
		if (side.equals("left")) {
			style = borderStyleName(record.leftStyle);
			colorIndex = (short) record.leftColor;
		} else if (side.equals("right")) {
			style = borderStyleName(record.rightStyle);
			colorIndex = (short) record.rightColor;
		} else if (side.equals("top")) {
			style = borderStyleName(record.topStyle);
			colorIndex = (short) record.topColor;
		} else if (side.equals("bottom")) {
			style = borderStyleName(record.bottomStyle);
			colorIndex = (short) record.bottomColor;
		} else if (side.equals("diagonal")) {
			style = borderStyleName(record.diagonalStyle);
			colorIndex = (short) record.diagonalColor;
		} else if (side.equals("vertical")) {

		} else if (side.equals("horizontal")) {

		}
		if (!style.equals("none")) {
			sideElement.style = (style);
			Color sideColor = new Color();
			sideColor.tag = "color";
			sideElement.children.add(sideColor);
			// The color is looked up only for a side that has a style, so a nonzero color index on
			// an unstyled side is not written.
			sideColor.rgb = Integer.toHexString(HSSFColor.toArgb(workbook.getCustomPalette().getColor(colorIndex)));
		}
	}

	/**
	 * Maps border codes 0 to 13 to SpreadsheetML style names; other codes give "none", which makes
	 * writeBorderSide leave that side empty.
	 */
	private static String borderStyleName(int styleIndex) {
		String style;
		switch (styleIndex) {
		case 0:
			style = "none";
			break;
		case 1:
			style = "thin";
			break;
		case 2:
			style = "medium";
			break;
		case 3:
			style = "dashed";
			break;
		case 4:
			style = "dotted";
			break;
		case 5:
			style = "thick";
			break;
		case 6:
			style = "double";
			break;
		case 7:
			style = "hair";
			break;
		case 8:
			style = "mediumDashed";
			break;
		case 9:
			style = "dashDot";
			break;
		case 10:
			style = "mediumDashDot";
			break;
		case 11:
			style = "dashDotDot";
			break;
		case 12:
			style = "mediumDashDotDot";
			break;
		case 13:
			style = "slantDashDot";
			break;
		default:
			style = "none";
			break;
		}
		return style;
	}

	/**
	 * Builds one xf per scanned style. It re-reads style i for the font and number format indexes
	 * and takes the fill and border ids from the matching XfKey.
	 */
	private void writeCellXfs() {
		final CellXfs cellXfs;
		cellXfs = new CellXfs();
		cellXfs.tag = "cellXfs";
		styleSheet.addChild(cellXfs);
		int count = this.cellXfs.size();
		cellXfs.count = (long) count;
		for (int i = 0; i < count; i++) {
			XfKey xfKey = this.cellXfs.get(i);
			CellRef xf = workbook.getCellStyleAt((short) i);
			CellFormat xfElement = new CellFormat();
			xfElement.tag = "xf";
			cellXfs.children.add(xfElement);
			xfElement.fontId = (long) xf.getFontIndex();
			xfElement.numFmtId = (long) xf.getFormatIndex();
			xfElement.xfId = 0L;
			xfElement.borderId = (long) xfKey.borderId;
			xfElement.fillId = (long) xfKey.fillId;
			// Each apply attribute is set only when the style record's matching not-parent flag is
			// set; otherwise it is left unset.
			if (xf.format.isIndentNotParentFormat()) {
				xfElement.applyNumberFormat = (true);
			}
			// fill enabled.
			if (xf.format.isIndentNotParentPattern()) {
				xfElement.applyFill = (true);
			}
			// border enabled.
			if (xf.format.isIndentNotParentBorder()) {
				xfElement.applyBorder = (true);
			}
			// font enabled.
			if (xf.format.isIndentNotParentFont()) {
				xfElement.applyFont = (true);
			}
			// alignment enabled.
			if (xf.format.isIndentNotParentAlignment()) {
				// applyAlignment is set whenever the flag is on, even when the alignment child
				// itself is left out below.
				xfElement.applyAlignment = (true);
				final CellAlignment alignment;
				alignment = new CellAlignment();
				alignment.tag = "alignment";
				String horizontal;
				short hval = xf.format.getAlignment();
				switch (hval) {
				case 0:
					horizontal = "general";
					break;
				case 1:
					horizontal = "left";
					break;
				case 2:
					horizontal = "center";
					break;
				case 3:
					horizontal = "right";
					break;
				case 4:
					horizontal = "fill";
					break;
				case 5:
					horizontal = "justify";
					break;
				case 6:
					horizontal = "centerContinuous";
					break;
				default:
					horizontal = "general";
					break;
				}
				alignment.horizontal = (horizontal);
				String vertical;
				// Vertical codes 0 to 3 map to top, center, bottom and justify; other codes give
				// bottom.
				short vval = xf.format.getVerticalAlignment();
				switch (vval) {
				case 0:
					vertical = "top";
					break;
				case 1:
					vertical = "center";
					break;
				case 2:
					vertical = "bottom";
					break;
				case 3:
					vertical = "justify";
					break;
				default:
					vertical = "bottom";
					break;
				}
				alignment.vertical = (vertical);
				if (xf.format.getWrapText()) {
					alignment.wrapText = (true);
				}
				boolean defaultAlignment = horizontal.equals("general") && vertical.equals("bottom")
						&& !xf.format.getWrapText();
				// Example: horizontal code 2 with vertical code 2 gives center and bottom, which
				// is not the default, so the alignment is written. Code 0 with vertical 2 and no
				// wrap is the default and is left out.
				if (!defaultAlignment) {
					xfElement.children.add(alignment);
				}
			}
		}
	}
}
