/*
 * Reads a chart XML part as a stream of start and end events and builds one ChartModel from it,
 * which is added to the sheet's charts once chartSpace ends. Start events set flags for the title,
 * plot area and current series, and choose the chart kind, stacking, markers, smoothing and series
 * colour. End events take the text gathered between a t, f or v start and its end, and turn it
 * into the title, the series name or cell ranges. The flags and seriesPart carry state between the
 * two handlers, so they depend on the element order of the part.
 */
package com.lanrobex.office.excel.drawing;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.util.CellRange;
import com.lanrobex.office.excel.chart.ChartModel;

import org.apache.poi.ss.util.CellRangeAddress;
import org.xml.sax.Attributes;

import java.util.Arrays;
import java.util.List;

/**
 * Reads a chart part into a chart of the sheet: its kind (line 0, column 1, pie 3, bar 4, area 5),
 * stacking, markers, title, and each series' name, colour and the cells of its categories and
 * values.
 */
public final class ChartLoader extends XmlStreamHandler {
	private static final List<String> KINDS = Arrays.asList("lineChart", "line3DChart", "barChart", "bar3DChart",
			"pieChart", "pie3DChart", "doughnutChart", "areaChart", "area3DChart");
	/**
	 * STYLES runs parallel to KINDS, giving each chart element its style code.
	 */
	private static final short[] STYLES = { 0, 0, 1, 1, 3, 3, 3, 5, 5 };
	/**
	 * Scheme colour names in the order whose index is passed to theme.getColor.
	 */
	private static final List<String> SCHEME = Arrays.asList("lt1", "dk1", "lt2", "dk2", "accent1", "accent2",
			"accent3", "accent4", "accent5", "accent6", "hlink", "folHlink");
	private final HssfWorkbook workbook;
	private final HssfSheet sheet;
	private final String partName;
	private final CommentsParser theme;
	private final ChartModel model = new ChartModel();
	/**
	 * -1 means no chart kind has been seen yet; it becomes 0 if none ever is.
	 */
	private short style = -1;
	/**
	 * colored marks that the current series already has its colour, so later colour elements in
	 * the same series are skipped.
	 */
	private boolean inTitle, inPlotArea, inSeries, colored;
	private String title = "";
	/** The part of a series being read: tx (its name), cat or val. */
	private String seriesPart;

	/** theme may be null: the default Office colours are used then. */
	public ChartLoader(HssfWorkbook workbook, HssfSheet sheet, String partName, CommentsParser theme) {
		this.workbook = workbook;
		this.sheet = sheet;
		this.partName = partName;
		// Without a theme, a CommentsParser built from null supplies the colours.
		this.theme = theme != null ? theme : new CommentsParser(null);
	}

	@Override
	protected boolean hasPart() {
		return reader.openEntry(partName);
	}

	@Override
	protected boolean onStartElement(String uri, String name, Attributes a) {
		String val = a.getValue("val");
		// A title inside the plot area is an axis title and is not read as the chart title.
		if (name.equals("title") && !inPlotArea) {
			inTitle = true;
		} else if (name.equals("plotArea")) {
			inPlotArea = true;
		} else if (KINDS.contains(name) && style < 0) {
			// The first chart element found sets the kind; later ones in a combined chart do not
			// change it.
			style = STYLES[KINDS.indexOf(name)];
		} else if (name.equals("barDir") && "bar".equals(val)) {
			// A horizontal bar direction overrides the kind to bars even after barChart set
			// columns.
			style = 4;
		} else if (name.equals("grouping")) {
			model.setAutoDisplay("stacked".equals(val) || "percentStacked".equals(val));
			// Only percentStacked sets the inverted flag; both stacked groupings turn auto display
			// on.
			model.setInverted("percentStacked".equals(val));
		} else if (name.equals("marker") && !inSeries && val != null) {
			// Only a marker outside any series, with a val attribute, sets marker visibility.
			model.setMarkerVisible(val.equals("1") || val.equals("true"));
		} else if (name.equals("ser")) {
			inSeries = true;
			// Each ser starts a new model series and allows it one colour again.
			colored = false;
			model.addSeries();
		} else if (inSeries && (name.equals("tx") || name.equals("cat") || name.equals("val"))) {
			seriesPart = name;
		} else if (inSeries && seriesPart == null && !colored && (name.equals("srgbClr") || name.equals("schemeClr"))) {
			colored = true;
			// An srgbClr val is read as hex digits with full alpha added, so 4472C4 becomes
			// 0xff4472C4; an unknown scheme name falls back to index 0.
			model.setCurrentSeriesStyle(name.equals("srgbClr") ? 0xff000000 | Integer.parseInt(val, 16)
					: theme.getColor(Math.max(0, SCHEME.indexOf(val)), 0));
		} else if (inSeries && name.equals("smooth")) {
			// Any value but 0 or false, including no val at all, counts as smooth.
			model.setCurrentSeriesSmooth(!"0".equals(val) && !"false".equals(val));
		}
		// Text is gathered only inside title runs and inside a series' f and v elements.
		collecting = inTitle && name.equals("t") || inSeries && (name.equals("f") || name.equals("v"));
		return true;
	}

	@Override
	protected boolean onEndElement(String uri, String name) {
		// An element with no gathered text is treated as empty text.
		String text = characters == null ? "" : characters;
		if (name.equals("t") && inTitle) {
			// A title may have several runs; their texts are joined in order.
			title += text;
		} else if (name.equals("title") && inTitle) {
			inTitle = false;
			model.setTitleText(title);
		} else if (name.equals("f") && "cat".equals(seriesPart)) {
			model.setCurrentSeriesCategoryRange(range(text));
			// The category reference is stored both as the category range and as the series range.
			model.setCurrentSeriesRange(range(text));
		} else if (name.equals("f") && "val".equals(seriesPart)) {
			model.setCurrentSeriesValueRange(range(text));
		} else if (name.equals("v") && "tx".equals(seriesPart)) {
			model.setCurrentSeriesName(text);
		} else if (name.equals(seriesPart)) {
			seriesPart = null;
		} else if (name.equals("ser")) {
			inSeries = false;
		} else if (name.equals("chartSpace")) {
			// Turns a missing kind (-1) into 0 before storing it.
			model.setStyle((short) Math.max(0, style));
			// The ranges name sheets by their index in the workbook.
			model.disable(true);
			sheet.charts.add(model);
		}
		// Each end clears the gathered text, so text from one element never carries into the next.
		collecting = false;
		resetCharacters();
		return true;
	}

	/** The cells of a reference such as 'My data'!$B$2:$B$5, null for other formulas. */
	private CellRange range(String formula) {
		int bang = formula.lastIndexOf('!');
		try {
			// Takes everything before the last '!' as the sheet name, removing outer quotes and
			// turning doubled quotes into one.
			String sheetName = formula.substring(0, Math.max(0, bang)).replaceAll("^'|'$", "").replace("''", "'");
			// With no '!', bang is -1, so the whole formula is read as the cell reference; a
			// formula POI cannot parse throws and yields null.
			CellRangeAddress cells = CellRangeAddress.valueOf(formula.substring(bang + 1));
			CellRange range = new CellRange(cells.getFirstRow(), cells.getLastRow(), cells.getFirstColumn(),
					cells.getLastColumn());
			// For 'My data'!$B$2:$B$5 the range is zero-based rows 1 to 4 in column 1, and extra
			// is the named sheet's index; without a sheet name it is the index of this chart's
			// sheet.
			range.extra = bang < 0 ? workbook.indexOf(sheet) : workbook.poi.getSheetIndex(sheetName);
			return range;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
