/*
 * Builds a new font from the font panel's size, bold, italic and underline controls while keeping
 * the cell's current font color. It sets the font on the panel's cell, marks the cell modified,
 * then notifies the host and closes the panels.
 */
package com.lanrobex.office.excel;

import android.view.View;

import com.lanrobex.office.eio.hssf.model.CellStyleUtil;
import com.lanrobex.office.eio.hssf.model.CellStyle;
import com.lanrobex.office.excel.dialog.FontPanel;

final class FontPanelOkListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final FontPanel fontPanel;

	FontPanelOkListener(ExcelViewer viewer, FontPanel fontPanel) {
		this.viewer = viewer;
		this.fontPanel = fontPanel;
	}

	@Override
	public final void onClick(View v) {
		FontPanel panel = this.fontPanel;
		String sizeString = (String) panel.fontSizeSpinner.getSelectedItem();
		// Size 10 is used when the spinner has no selection or an empty string. Any other text
		// must parse as a short, or parseShort throws NumberFormatException.
		short size = 10;
		if (sizeString != null && sizeString.length() > 0) {
			size = Short.parseShort(sizeString);
		}
		boolean isBold = panel.boldButton.isSelected();
		boolean isItalic = panel.italicButton.isSelected();
		boolean isUnderline = panel.underlineButton.isSelected();
		CellStyle style = CellStyleUtil.getCellStyle(panel.cellRef,
				panel.workbook);
		// The color is read before the new font replaces the old one, so the previous color
		// carries over.
		short color = style.getColorIndex();

		panel.fontRecord = panel.workbook.createFont();

		panel.fontRecord.setFontSize(size);
		panel.fontRecord.setColorIndex(color);
		// The weight is 700 when bold and 400 otherwise; underline is stored as 1 or 0.
		if (isBold) {
			panel.fontRecord.setBoldWeight((short) 700);
		} else {
			panel.fontRecord.setBoldWeight((short) 400);
		}
		if (isItalic) {
			panel.fontRecord.setItalic(true);
		} else {
			panel.fontRecord.setItalic(false);
		}
		if (isUnderline) {
			panel.fontRecord.setUnderline((byte) 1);
		} else {
			panel.fontRecord.setUnderline((byte) 0);
		}

		panel.cellRef.setFont(panel.fontRecord);
		panel.cellRef.setModified(true);
		panel.host.onSelected(panel.cellRef);
		this.viewer.hidePanels();
	}
}
