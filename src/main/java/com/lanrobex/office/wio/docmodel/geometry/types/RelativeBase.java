package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * What a position or size is measured from: margin, page, column, character, or one particular
 * margin.
 */
public enum RelativeBase {
	/** margin */
	Margin,
	/** page */
	Page,
	/** column */
	Column,
	/** character */
	Character,
	/** leftmargin */
	LeftMargin,
	/** rightmargin */
	RightMargin,
	/** insidemargin */
	InsideMargin,
	/** Outsidemargin */
	OutsideMargin
}
