package com.lanrobex.office.eio.hssf.util;

/** A colour of the workbook palette: its index and its red, green and blue. */
public class HSSFColor {
	private final short index;
	private final short[] triplet;

	public HSSFColor(short index, short[] triplet) {
		this.index = index;
		this.triplet = triplet;
	}

	public final short getIndex() {
		return index;
	}

	public final short[] getTriplet() {
		return triplet;
	}

	/** The colour as an opaque Android colour; black for null. */
	public static int toArgb(HSSFColor color) {
		if (color == null) {
			return 0xff000000;
		}
		short[] t = color.triplet;
		return 0xff000000 | (t[0] << 16) | (t[1] << 8) | t[2];
	}

	/** Red, green and blue of an Android colour. */
	public static byte[] toRgbBytes(int argb) {
		return new byte[] { (byte) (argb >> 16), (byte) (argb >> 8), (byte) argb };
	}
}
