package com.lanrobex.office.eio.hssf.model;

import com.lanrobex.office.eio.hssf.record.CellRecord;
import com.lanrobex.office.eio.hssf.util.CellRange;
import com.lanrobex.office.eio.ss.data.CellValue;
import com.lanrobex.office.eio.ss.format.FormatHint;
import com.lanrobex.office.eio.ss.formula.eval.FormulaUtil;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FormulaError;

import java.util.Date;

/**
 * One cell. cellType is 0 numeric, 1 string, 2 formula, 3 blank, 4 boolean or 5 error; record
 * holds a copy of the content that undo can put back. A formula is evaluated when it is set.
 */
public class CellStyleInfo {
	public final HSSFCell poi;
	private final HssfSheet sheet;
	public int cellType;
	public CellRecord record;
	/** The merged region that covers this cell, or null. */
	public CellRange mergedRegion;

	CellStyleInfo(HssfSheet sheet, HSSFCell poi) {
		this.sheet = sheet;
		this.poi = poi;
		sync();
	}

	private static int code(CellType type) {
		switch (type) {
		case NUMERIC: return 0;
		case STRING: return 1;
		case FORMULA: return 2;
		case BOOLEAN: return 4;
		case ERROR: return 5;
		default: return 3;
		}
	}

	/** Takes the type and a copy of the content from the cell after a change. */
	private void sync() {
		cellType = code(poi.getCellType());
		CellRecord r = cellType == 3 ? new com.lanrobex.office.eio.hssf.record.BlankRecord() : new CellRecord();
		r.type = cellType;
		r.setXfIndex(poi.getCellStyle().getIndex());
		switch (cellType) {
		case 0: r.number = poi.getNumericCellValue(); break;
		case 1: r.text = poi.getStringCellValue(); r.richText = poi.getRichStringCellValue(); break;
		case 2: r.formula = poi.getCellFormula(); break;
		case 4: r.bool = poi.getBooleanCellValue(); break;
		case 5: r.error = poi.getErrorCellValue(); break;
		default: break;
		}
		record = r;
	}

	private void changed() {
		sync();
		sheet.getWorkbook().onCellChanged(this);
	}

	public final HssfSheet getSheet() {
		return sheet;
	}

	public final int getRow() {
		return poi.getRowIndex();
	}

	public final int getColumn() {
		return poi.getColumnIndex();
	}

	/** For a formula, the type of its last result. */
	public final int getCachedResultType() {
		return cellType == 2 ? code(poi.getCachedFormulaResultType()) : cellType;
	}

	public final CellRef getCellStyle() {
		return new CellRef(sheet.getWorkbook(), poi.getCellStyle());
	}

	public final CellRef getStyle() {
		return getCellStyle();
	}

	public final void setCellStyle(CellRef style) {
		poi.setCellStyle(style.poi);
		sync();
	}

	public final double getNumericValue() {
		return poi.getNumericCellValue();
	}

	public final Date getDateValue() {
		return poi.getDateCellValue();
	}

	public final CellValueRecord getRichStringValue() {
		return new CellValueRecord(poi.getRichStringCellValue());
	}

	/** The last result of a formula, null when it has none. */
	public final Object getCachedValue() {
		if (cellType != 2) {
			return null;
		}
		switch (poi.getCachedFormulaResultType()) {
		case NUMERIC: return poi.getNumericCellValue();
		case STRING: return poi.getStringCellValue();
		case BOOLEAN: return poi.getBooleanCellValue();
		case ERROR: return poi.getErrorCellValue();
		default: return null;
		}
	}

	/** Evaluates the formula again. */
	public final void recalculate() {
		sheet.getWorkbook().getEvaluator().evaluateFormulaCell(poi);
		sync();
	}

	public final boolean getBooleanValue() {
		return poi.getBooleanCellValue();
	}

	public final byte getErrorValue() {
		return poi.getErrorCellValue();
	}

	/** The formula without its leading '='. */
	public final String getCellFormula() {
		return poi.getCellFormula();
	}

	/** The formula as the user edits it. */
	public final String getFormulaText() {
		return poi.getCellFormula();
	}

	public final void setCellValue(double value) {
		poi.setCellValue(value);
		changed();
	}

	public final void setCellValue(boolean value) {
		poi.setCellValue(value);
		changed();
	}

	public final void setCellValue(Date value) {
		poi.setCellValue(value);
		changed();
	}

	/** A null or empty text blanks the cell. */
	public final void setCellValue(CellValue value) {
		if (value == null || value.getString().length() == 0) {
			poi.setBlank();
		} else if (value instanceof CellValueRecord) {
			poi.setCellValue(((CellValueRecord) value).poi);
		} else {
			poi.setCellValue(new HSSFRichTextString(value.getString()));
		}
		changed();
	}

	/**
	 * Changes the type before a value of that type is set: 0 number, 1 string, 3 blank, 4 boolean,
	 * 5 error. A formula (2) comes only with setCellFormula, so 2 leaves the cell as it is.
	 */
	public final void setCellType(int type) {
		if (type != 2) {
			poi.setCellType(CellType.forInt(type));
			sync();
		}
	}

	/** An error value, such as 7 for #DIV/0!. */
	public final void setErrorValue(byte error) {
		poi.setCellErrorValue(error);
		changed();
	}

	public final void setData(CellValue value) {
		setCellValue(value);
	}

	/** Sets and evaluates a formula; one that does not parse raises IllegalArgumentException. */
	public final void setCellFormula(String formula) {
		try {
			poi.setCellFormula(formula);
		} catch (org.apache.poi.ss.formula.FormulaParseException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		changed();
		if (!sheet.loading) {
			sheet.getWorkbook().getEvaluator().evaluateFormulaCell(poi);
			sync();
		}
	}

	/** Puts back a content copied from record. */
	public final void setRecord(CellRecord r) {
		setRecord(r, true);
	}

	/** Puts back a content, with the style of the record or keeping the cell's own. */
	public final void setRecord(CellRecord r, boolean withStyle) {
		switch (r.type) {
		case 0: poi.setCellValue(r.number); break;
		case 1: poi.setCellValue(r.richText != null ? r.richText : new HSSFRichTextString(r.text)); break;
		case 2: poi.setCellFormula(r.formula); break;
		case 4: poi.setCellValue(r.bool); break;
		case 5: poi.setCellErrorValue(FormulaError.forInt(r.error)); break;
		default: poi.setBlank(); break;
		}
		if (withStyle) {
			poi.setCellStyle(sheet.getWorkbook().poi.getCellStyleAt(r.getXfIndex()));
		}
		changed();
	}

	/** Gives the cell a style like its own with the number format of hint. */
	public final void setFormat(FormatHint hint) {
		CellRef style = sheet.getWorkbook().createStyle();
		style.poi.cloneStyleFrom(poi.getCellStyle());
		style.poi.setDataFormat(hint.getFormatIndex());
		setCellStyle(style);
	}

	/** The cell's comment, or null. */
	public final com.lanrobex.office.eio.hssf.usermodel.HssfComment getCellComment() {
		HSSFComment comment = poi.getCellComment();
		return comment == null || comment.getString() == null ? null : HssfSheet.comment(comment);
	}

	/** Gives the cell a comment with the text and author of note. */
	public final void setCellComment(com.lanrobex.office.eio.hssf.usermodel.HssfComment note) {
		HSSFComment comment = sheet.poi.createDrawingPatriarch().createCellComment(new org.apache.poi.hssf.usermodel.HSSFClientAnchor(
				0, 0, 0, 0, (short) getColumn(), getRow(), (short) (getColumn() + 2), getRow() + 3));
		comment.setString(new HSSFRichTextString(note.text.getString()));
		comment.setAuthor(note.author);
		poi.setCellComment(comment);
	}

	/** The cell shown as the user sees it, through its number format. */
	public final String getText() {
		return new CellStringResolver().formatCellValue(this);
	}

	/** 0 number or date, 1 text, 2 formula (leading '='), 3 empty, 4 TRUE or FALSE. */
	public static int getValueType(String text) {
		if (text == null || text.length() == 0) {
			return 3;
		}
		if (text.length() > 1 && text.charAt(0) == '=') {
			return 2;
		}
		if (text.equalsIgnoreCase("TRUE") || text.equalsIgnoreCase("FALSE")) {
			return 4;
		}
		try {
			Double.parseDouble(text);
			return 0;
		} catch (NumberFormatException e) {
			return new DateFormatHelper(text).isDate() ? 0 : 1;
		}
	}

	/** Finds the date pattern, if any, that a typed text follows. */
	public static final class DateFormatHelper {
		private static final String[] PATTERNS = { "yyyy-MM-dd", "yyyy/MM/dd", "MM/dd/yyyy", "M/d/yy", "dd-MMM-yyyy",
				"yyyy-MM-dd HH:mm", "HH:mm:ss", "HH:mm" };
		private java.text.DateFormat format;

		public DateFormatHelper(String text) {
			for (String pattern : PATTERNS) {
				java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
				f.setLenient(false);
				java.text.ParsePosition pos = new java.text.ParsePosition(0);
				if (f.parse(text, pos) != null && pos.getIndex() == text.length()) {
					format = f;
					return;
				}
			}
		}

		public boolean isDate() {
			return format != null;
		}

		public java.text.DateFormat getFormat() {
			return format;
		}
	}

	public final String getFormatString() {
		return poi.getCellStyle().getDataFormatString();
	}

	public final String getErrorText() {
		return FormulaUtil.getErrorText(getErrorValue());
	}
}
