package com.lanrobex.office.eio.hssf.usermodel;

import com.lanrobex.office.eio.hssf.util.HSSFColor;

import org.apache.poi.hssf.usermodel.HSSFPalette;

/** The workbook's colour palette, 56 entries from index 8, some of which may be redefined. */
public class Palette {
	private final HSSFPalette poi;

	public Palette(HSSFPalette poi) {
		this.poi = poi;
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

	/** Redefines a free entry with this colour; RuntimeException when the palette is full. */
	public final HSSFColor addColor(byte red, byte green, byte blue) {
		return wrap(poi.addColor(red, green, blue));
	}
}
