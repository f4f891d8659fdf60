/*
 * Finds the options of one part of a table style, chosen by kind, and creates them on demand.
 * getOptions returns the stored TableStyleOptions for that part, or stores a new empty one first.
 * Later calls with the same kind and style therefore return that same object.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.wio.docmodel.styles.TableStyle;
import com.lanrobex.office.wio.docmodel.styles.TableStyle.TableStyleOptions;

public final class StyleContext {
	public TableStyle style;
	/**
	 * Holds one KIND_ value to pick the style part; it starts at 0.
	 */
	public int kind;

	public StyleContext(TableStyle inTblStyle)
	{
		style = inTblStyle;
	}

	/**
	 * Returns the options of the table style part selected by kind, creating
	 * them when they are missing.
	 */
	public TableStyleOptions getOptions() {
		TableStyleOptions options;

		switch (kind) {
		// Odd bands are kept at index 1 and even bands at index 0, for rows and columns alike.
		case KIND_ODDHBAND:
			options = style.rowBands[1];
			if (options == null) {
				options = new TableStyleOptions();
				style.rowBands[1] = options;
			}
			break;
		case KIND_EVENHBAND:
			options = style.rowBands[0];
			if (options == null) {
				options = new TableStyleOptions();
				style.rowBands[0] = options;
			}
			break;
		case KIND_ODDVBAND:
			options = style.columnBands[1];
			if (options == null) {
				options = new TableStyleOptions();
				style.columnBands[1] = options;
			}
			break;
		case KIND_EVENVBAND:
			options = style.columnBands[0];
			if (options == null) {
				options = new TableStyleOptions();
				style.columnBands[0] = options;
			}
			break;
		case KIND_TOPRIGHTCELL:
			// The corners are numbered top right, top left, bottom left, bottom right.
			options = style.getCornerOptions(0);
			if (options == null) {
				options = new TableStyleOptions();
				// Corner options are read and stored through the style's accessor methods, while
				// the other parts use fields directly.
				style.setCornerOptions(0, options);
			}
			break;
		case KIND_TOPLEFTCELL:
			options = style.getCornerOptions(1);
			if (options == null) {
				options = new TableStyleOptions();
				style.setCornerOptions(1, options);
			}
			break;
		case KIND_BOTRIGHTCELL:
			options = style.getCornerOptions(3);
			if (options == null) {
				options = new TableStyleOptions();
				style.setCornerOptions(3, options);
			}
			break;
		case KIND_BOTLEFTCELL:
			options = style.getCornerOptions(2);
			if (options == null) {
				options = new TableStyleOptions();
				style.setCornerOptions(2, options);
			}
			break;
		case KIND_TOP:
			// The top is the first row, the middle the last column, the bottom the last row and the
			// first cell the first column.
			options = style.firstRow;
			if (options == null) {
				options = new TableStyleOptions();
				style.firstRow = options;
			}
			break;
		case KIND_MIDDLE:
			options = style.lastColumn;
			if (options == null) {
				options = new TableStyleOptions();
				style.lastColumn = options;
			}
			break;
		case KIND_BOTTOM:
			options = style.lastRow;
			if (options == null) {
				options = new TableStyleOptions();
				style.lastRow = options;
			}
			break;
		case KIND_FIRSTCELL:
			options = style.firstColumn;
			if (options == null) {
				options = new TableStyleOptions();
				style.firstColumn = options;
			}
			break;
		// Kind 0, or a combination such as 3 for both row bands, matches no case and selects the
		// whole-table options.
		default:
			options = style.wholeTable;
			if (options == null) {
				options = new TableStyleOptions();
				style.wholeTable = options;
			}
			break;
		}
		return options;
	}

	/**
	 * Each kind is a distinct power of two from 1 to 2048, twelve in all, yet getOptions matches
	 * exactly one at a time.
	 */
	static final int KIND_ODDHBAND = 1;

	static final int KIND_EVENHBAND = 2;

	static final int KIND_ODDVBAND = 4;

	static final int KIND_EVENVBAND = 8;

	static final int KIND_TOPRIGHTCELL = 16;

	static final int KIND_TOPLEFTCELL = 32;

	static final int KIND_BOTRIGHTCELL = 64;

	static final int KIND_BOTLEFTCELL = 128;

	static final int KIND_TOP = 256;

	static final int KIND_MIDDLE = 512;

	static final int KIND_BOTTOM = 1024;

	static final int KIND_FIRSTCELL = 2048;
}
