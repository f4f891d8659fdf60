package com.lanrobex.office.wio.fill;

import com.lanrobex.office.wio.docmodel.styles.TableStyle;
import com.lanrobex.office.wio.docmodel.styles.TableStyle.TableStyleOptions;

/**
 * Selects one part of a table style by kind and hands out that part's options.
 */
public final class StyleContext {
	public TableStyle style;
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

		// kind must equal one of the single-bit constants exactly; zero, unknown values and
		// combined bits all fall to wholeTable. Missing options are created and stored back, so
		// repeated calls return the same object.
		switch (kind) {
		case KIND_ODDHBAND:
			options = style.oddHBand;
			if (options == null) {
				options = new TableStyleOptions();
				style.oddHBand = options;
			}
			break;
		case KIND_EVENHBAND:
			options = style.evenHBand;
			if (options == null) {
				options = new TableStyleOptions();
				style.evenHBand = options;
			}
			break;
		case KIND_ODDVBAND:
			options = style.oddVBand;
			if (options == null) {
				options = new TableStyleOptions();
				style.oddVBand = options;
			}
			break;
		case KIND_EVENVBAND:
			options = style.evenVBand;
			if (options == null) {
				options = new TableStyleOptions();
				style.evenVBand = options;
			}
			break;
		case KIND_TOPRIGHTCELL:
			// Right corners sit at index 1 and left corners at index 0 of the corner arrays.
			options = style.topCornerCells[1];
			if (options == null) {
				options = new TableStyleOptions();
				style.topCornerCells[1] = options;
			}
			break;
		case KIND_TOPLEFTCELL:
			options = style.topCornerCells[0];
			if (options == null) {
				options = new TableStyleOptions();
				style.topCornerCells[0] = options;
			}
			break;
		case KIND_BOTRIGHTCELL:
			options = style.bottomCornerCells[1];
			if (options == null) {
				options = new TableStyleOptions();
				style.bottomCornerCells[1] = options;
			}
			break;
		case KIND_BOTLEFTCELL:
			options = style.bottomCornerCells[0];
			if (options == null) {
				options = new TableStyleOptions();
				style.bottomCornerCells[0] = options;
			}
			break;
		case KIND_TOP:
			// Sections 0 to 3 hold the top, middle, bottom and first-cell options in that order.
			options = style.getSection(0);
			if (options == null) {
				options = new TableStyleOptions();
				style.setSection(0, options);
			}
			break;
		case KIND_MIDDLE:
			options = style.getSection(1);
			if (options == null) {
				options = new TableStyleOptions();
				style.setSection(1, options);
			}
			break;
		case KIND_BOTTOM:
			options = style.getSection(2);
			if (options == null) {
				options = new TableStyleOptions();
				style.setSection(2, options);
			}
			break;
		case KIND_FIRSTCELL:
			options = style.getSection(3);
			if (options == null) {
				options = new TableStyleOptions();
				style.setSection(3, options);
			}
			break;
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
	 * Each kind is a distinct power of two, yet getOptions matches only one at a time.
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
