package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * Compound line: one line or several of differing widths.
 */
public enum LineStyle {
	SINGLE_LINE, DOUBLE_LINES, THICK_THIN_LINES, THIN_THICK_LINES, THIN_THICK_THIN_LINES
}
