package com.lanrobex.office.eio.hssf.model;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/** Workbook-wide settings and tables: the 1904 date system, number formats, sheet references. */
public class InternalWorkbook {
	final HSSFWorkbook poi;

	InternalWorkbook(HSSFWorkbook poi) {
		this.poi = poi;
	}

	public final boolean isUsing1904DateWindowing() {
		return poi.getInternalWorkbook().isUsing1904DateWindowing();
	}

	/** The number format string at index. */
	public final String getFormatString(int index) {
		return poi.createDataFormat().getFormat((short) index);
	}
}
