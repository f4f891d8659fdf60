/*
 * Static getters that each read one property of a CellRef, or return a fixed fallback when the
 * CellRef is null. Only getFont, and getCellStyle which delegates to it, need the workbook; their
 * fallback is the workbook's font at index 0. getHorizontalAlignment and getFillColor are plain
 * aliases of getAlignment and getFillForegroundColor.
 */
package com.lanrobex.office.eio.hssf.model;

/** Reads the parts of a cell style; a null style reads as the workbook defaults. */
public final class CellStyleUtil {
	private CellStyleUtil() {
	}

	public static CellStyle getFont(CellRef style, HssfWorkbook workbook) {
		return style != null ? style.getFont() : workbook.getFontAt(0);
	}

	public static CellStyle getCellStyle(CellRef style, HssfWorkbook workbook) {
		return getFont(style, workbook);
	}

	public static short getAlignment(CellRef style) {
		return style == null ? 0 : style.getAlignment();
	}

	public static short getHorizontalAlignment(CellRef style) {
		return getAlignment(style);
	}

	public static short getVerticalAlignment(CellRef style) {
		// A null style gives 2 here, not the 0 that alignment, rotation, indention and fill
		// pattern fall back to.
		return style == null ? 2 : style.getVerticalAlignment();
	}

	public static short getRotation(CellRef style) {
		return style == null ? 0 : style.getRotation();
	}

	public static short getIndention(CellRef style) {
		return style == null ? 0 : style.getIndention();
	}

	public static short getFillPattern(CellRef style) {
		return style == null ? 0 : style.getFillPattern();
	}

	public static short getFillForegroundColor(CellRef style) {
		return style == null ? 64 : style.getFillForeground();
	}

	public static short getFillColor(CellRef style) {
		return getFillForegroundColor(style);
	}

	public static String getDataFormatString(CellRef style) {
		return style == null ? "General" : style.getDataFormatString();
	}
}
