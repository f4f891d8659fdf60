package com.lanrobex.office.eio.hssf.model;

/** The number formats of a workbook, built-in and own, by index. */
public class DataFormatRegistry {
	private final InternalWorkbook workbook;

	public DataFormatRegistry(InternalWorkbook workbook) {
		this.workbook = workbook;
	}

	/** The index of a format string, built in or the workbook's own; added when it is new. */
	public final short getFormatIndex(String format) {
		return workbook.poi.createDataFormat().getFormat(format);
	}
}
