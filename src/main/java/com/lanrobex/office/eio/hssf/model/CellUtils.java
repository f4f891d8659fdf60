package com.lanrobex.office.eio.hssf.model;

import org.apache.poi.ss.usermodel.DateUtil;

import java.util.Date;

/** Tests and conversions on cell values. */
public final class CellUtils {
	private CellUtils() {
	}

	/** True for a numeric cell (or formula result) whose number format shows a date or time. */
	public static boolean isDateFormatted(CellStyleInfo cell) {
		return cell != null && cell.getCachedResultType() == 0 && DateUtil.isCellDateFormatted(cell.poi);
	}

	/** The spreadsheet day number of a date (days since 1900, with the time as fraction). */
	public static double convertDate(Date date) {
		return DateUtil.getExcelDate(date);
	}
}
