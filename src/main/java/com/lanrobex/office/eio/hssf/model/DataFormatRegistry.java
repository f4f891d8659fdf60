package com.lanrobex.office.eio.hssf.model;

/** The number formats of a workbook, built-in and own, by index. */
public class DataFormatRegistry {
	private final InternalWorkbook workbook;

	public DataFormatRegistry(InternalWorkbook workbook) {
		this.workbook = workbook;
	}

	/** The index of a format string, -1 when the workbook has none such. */
	public final short getFormatIndex(String format) {
		short builtin = org.apache.poi.ss.usermodel.BuiltinFormats.getBuiltinFormat(format) >= 0
				? (short) org.apache.poi.ss.usermodel.BuiltinFormats.getBuiltinFormat(format) : -1;
		if (builtin >= 0) {
			return builtin;
		}
		for (org.apache.poi.hssf.record.FormatRecord r : workbook.poi.getInternalWorkbook().getFormats()) {
			if (r.getFormatString().equals(format)) {
				return (short) r.getIndexCode();
			}
		}
		return -1;
	}

	/** The index of a format string, added to the workbook when it is new. */
	public final short register(String format) {
		return workbook.poi.createDataFormat().getFormat(format);
	}

	public final String getFormat(short index) {
		return workbook.poi.createDataFormat().getFormat(index);
	}
}
