package com.lanrobex.office.eio.hssf.model;

import org.apache.poi.ss.usermodel.DataFormatter;

import java.text.Format;
import java.util.Locale;

/** Shows cell values as text through their number formats. */
public class CellStringResolver {
	private final DataFormatter formatter = new DataFormatter(Locale.US);

	/** The value as the cell shows it, e.g. "1,234.50", "12%" or "3/14/2024". */
	public final String formatCellValue(CellStyleInfo cell) {
		if (cell.cellType == 2) {
			return formatter.formatCellValue(cell.poi, cell.getSheet().getWorkbook().getEvaluator());
		}
		return formatter.formatCellValue(cell.poi);
	}

	/** A number as typed, without its format: 2.5 rather than "2.50 €". */
	public final String formatRawValue(CellStyleInfo cell) {
		return formatter.formatRawCellContents(cell.getNumericValue(), -1, "General");
	}

	/** The java.text format for a number format string, or null. */
	public final Format getFormat(double value, int formatIndex, String formatString) {
		org.apache.poi.hssf.usermodel.HSSFWorkbook scratch = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
		org.apache.poi.hssf.usermodel.HSSFCell cell = scratch.createSheet().createRow(0).createCell(0);
		org.apache.poi.hssf.usermodel.HSSFCellStyle style = scratch.createCellStyle();
		style.setDataFormat(scratch.createDataFormat().getFormat(formatString));
		cell.setCellStyle(style);
		cell.setCellValue(value);
		return formatter.createFormat(cell);
	}
}
