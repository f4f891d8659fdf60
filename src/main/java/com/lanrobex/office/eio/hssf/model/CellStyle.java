package com.lanrobex.office.eio.hssf.model;

import org.apache.poi.hssf.usermodel.HSSFFont;

/**
 * A font of the workbook. Sizes are in points or twips (1/20 point), weights 400 normal and 700
 * bold, colours palette indexes, underline 0 none and 1 single.
 */
public class CellStyle {
	public final HSSFFont font;
	/** The font record itself, for the flags read from it. */
	public final CellStyle fontRecord = this;
	/** The font's record in the file: its flags and family. */
	public final org.apache.poi.hssf.record.FontRecord record;

	CellStyle(HSSFFont font, org.apache.poi.hssf.usermodel.HSSFWorkbook workbook) {
		this.font = font;
		record = workbook.getInternalWorkbook().getFontRecordAt(font.getIndex());
	}

	/** The theme font scheme (1 major, 2 minor); a binary font record names none: 0. */
	public final short getScheme() {
		return 0;
	}

	public final String getFontName() {
		return font.getFontName();
	}

	public final void setFontName(String name) {
		font.setFontName(name);
	}

	public final short getFontSize() {
		return font.getFontHeightInPoints();
	}

	public final short getFontHeightInPoints() {
		return font.getFontHeightInPoints();
	}

	/** Height in twips. */
	public final short getFontHeight() {
		return font.getFontHeight();
	}

	public final void setFontSize(short points) {
		font.setFontHeightInPoints(points);
	}

	public final short getWeight() {
		return font.getBold() ? (short) 700 : (short) 400;
	}

	public final short getBoldWeight() {
		return getWeight();
	}

	public final void setBoldWeight(short weight) {
		font.setBold(weight >= 700);
	}

	public final boolean isItalic() {
		return font.getItalic();
	}

	public final void setItalic(boolean italic) {
		font.setItalic(italic);
	}

	public final boolean isStruckout() {
		return font.getStrikeout();
	}

	public final void setStrikeout(boolean strikeout) {
		font.setStrikeout(strikeout);
	}

	public final byte getUnderline() {
		return font.getUnderline();
	}

	public final void setUnderline(byte underline) {
		font.setUnderline(underline);
	}

	/** 0 normal, 1 superscript, 2 subscript. */
	public final short getTypeOffset() {
		return font.getTypeOffset();
	}

	public final short getColor() {
		return font.getColor();
	}

	public final short getColorIndex() {
		return font.getColor();
	}

	public final void setColorIndex(short color) {
		font.setColor(color);
	}

	public final int getCharSet() {
		return font.getCharSet();
	}
}
