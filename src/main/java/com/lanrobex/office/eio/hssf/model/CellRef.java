package com.lanrobex.office.eio.hssf.model;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * A cell style of the workbook (an extended format): number format, font, alignment, wrapping and
 * fill. Alignment codes: horizontal 0 general, 1 left, 2 centre, 3 right, 4 fill, 5 justify;
 * vertical 0 top, 1 centre, 2 bottom, 3 justify.
 */
public class CellRef {
	public final HSSFCellStyle poi;
	private final HssfWorkbook workbook;
	private boolean modified;
	/** The index of the number format. */
	public short formatIndex;
	/** The style's record in the file: borders, fill and the parts it sets itself. */
	public final org.apache.poi.hssf.record.ExtendedFormatRecord format;

	CellRef(HssfWorkbook workbook, HSSFCellStyle poi) {
		this.workbook = workbook;
		this.poi = poi;
		format = workbook.poi.getInternalWorkbook().getExFormatAt(poi.getIndex());
		formatIndex = poi.getDataFormat();
	}

	public final short getIndex() {
		return poi.getIndex();
	}

	public final short getFormatIndex() {
		return poi.getDataFormat();
	}

	public final void setFormatIndex(short index) {
		poi.setDataFormat(index);
		formatIndex = index;
	}

	public final String getDataFormatString() {
		return poi.getDataFormatString();
	}

	public final short getFontIndex() {
		return (short) poi.getFontIndex();
	}

	public final CellStyle getFont() {
		return new CellStyle(poi.getFont(workbook.poi), workbook.poi);
	}

	public final void setFont(CellStyle font) {
		poi.setFont(font.font);
	}

	public final short getAlignment() {
		return (short) poi.getAlignment().getCode();
	}

	public final void setHorizontalAlign(short code) {
		poi.setAlignment(HorizontalAlignment.forInt(code));
	}

	public final short getVerticalAlignment() {
		return (short) poi.getVerticalAlignment().getCode();
	}

	public final void setVerticalAlign(short code) {
		poi.setVerticalAlignment(VerticalAlignment.forInt(code));
	}

	/** The named style this one is based on; null when it has none (or the Normal style). */
	public final CellRef getParentStyle() {
		HSSFCellStyle parent = poi.getParentStyle();
		return parent == null ? null : new CellRef(workbook, parent);
	}

	public final boolean getWrapText() {
		return poi.getWrapText();
	}

	public final void setWrapText(boolean wrap) {
		poi.setWrapText(wrap);
	}

	public final short getRotation() {
		return poi.getRotation();
	}

	/** Text rotation in degrees, -90 to 90. */
	public final void setRotation(short degrees) {
		poi.setRotation(degrees);
	}

	public final short getIndention() {
		return poi.getIndention();
	}

	public final short getFillPattern() {
		return poi.getFillPattern().getCode();
	}

	public final void setFillPattern(short code) {
		poi.setFillPattern(FillPatternType.forInt(code));
	}

	public final short getFillForeground() {
		return poi.getFillForegroundColor();
	}

	public final void setFillForeground(short color) {
		poi.setFillForegroundColor(color);
	}

	public final short getFillBackground() {
		return poi.getFillBackgroundColor();
	}

	public final void setFillBackground(short color) {
		poi.setFillBackgroundColor(color);
	}

	public final boolean isModified() {
		return modified;
	}

	public final void setModified(boolean modified) {
		this.modified = modified;
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof CellRef && ((CellRef) o).poi.getIndex() == poi.getIndex();
	}

	@Override
	public final int hashCode() {
		return poi.getIndex();
	}
}
