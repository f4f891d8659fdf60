package com.lanrobex.office.eio.hssf.usermodel;

import com.lanrobex.office.eio.hssf.util.HSSFColor;

import org.apache.poi.hssf.usermodel.HSSFPalette;

/** The workbook's colour palette, 56 entries from index 8, some of which may be redefined. */
public class Palette {
	private final HSSFPalette poi;
	private final org.apache.poi.hssf.usermodel.HSSFWorkbook workbook;

	public Palette(org.apache.poi.hssf.usermodel.HSSFWorkbook workbook) {
		this.workbook = workbook;
		this.poi = workbook.getCustomPalette();
	}

	private static HSSFColor wrap(org.apache.poi.hssf.util.HSSFColor c) {
		return c == null ? null : new HSSFColor(c.getIndex(), c.getTriplet());
	}

	/** The colour at index, or null when the palette has none there. */
	public final HSSFColor getColor(short index) {
		return wrap(poi.getColor(index));
	}

	/** The entry with exactly this colour, or null. */
	public final HSSFColor findColor(byte red, byte green, byte blue) {
		return wrap(poi.findColor(red, green, blue));
	}

	public final HSSFColor findSimilarColor(byte red, byte green, byte blue) {
		return wrap(poi.findSimilarColor(red, green, blue));
	}

	/**
	 * Redefines an entry that no font or fill of the workbook uses with this colour; when all are
	 * used, the most similar entry becomes this colour.
	 */
	public final HSSFColor addColor(byte red, byte green, byte blue) {
		boolean[] used = new boolean[64];
		for (int i = 0; i < workbook.getNumCellStyles(); i++) {
			org.apache.poi.hssf.usermodel.HSSFCellStyle s = workbook.getCellStyleAt(i);
			used[s.getFillForegroundColor() & 63] = true;
			used[s.getFillBackgroundColor() & 63] = true;
		}
		// Font indexes skip 4.
		for (int i = 0; i < workbook.getNumberOfFonts(); i++) {
			used[workbook.getFontAt(i < 4 ? i : i + 1).getColor() & 63] = true;
		}
		short index = poi.findSimilarColor(red, green, blue).getIndex();
		for (short i = 63; i >= 8; i--) {
			if (!used[i]) {
				index = i;
				break;
			}
		}
		poi.setColorAtIndex(index, red, green, blue);
		return getColor(index);
	}
}
