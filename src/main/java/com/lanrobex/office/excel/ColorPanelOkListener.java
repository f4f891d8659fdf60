/*
 * Applies the font and background colors picked in the color panel to the panel's cell. Each color
 * is matched to the workbook palette, added when missing, and its palette index is stored. A new
 * font gets the font color plus the cell's current size, weight, underline and italic, so only the
 * color changes. It ends by notifying the panel's host and closing the panels.
 */
package com.lanrobex.office.excel;

import android.view.View;

import com.lanrobex.office.eio.hssf.model.CellStyleUtil;
import com.lanrobex.office.eio.hssf.model.CellStyle;
import com.lanrobex.office.eio.hssf.util.HSSFColor;
import com.lanrobex.office.excel.dialog.ColorPanel;

final class ColorPanelOkListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final ColorPanel colorPanel;

	ColorPanelOkListener(ExcelViewer viewer, ColorPanel colorPanel) {
		this.viewer = viewer;
		this.colorPanel = colorPanel;
	}

	@Override
	public final void onClick(View v) {
		ColorPanel panel = this.colorPanel;
		int fontColor = panel.fontColorPicker.getColor();
		int cellBackground = panel.backColorPicker.getColor();

		// A new font is created on each click rather than editing the cell's existing one.
		panel.font = panel.workbook.createFont();

		byte[] fontRgb = HSSFColor.toRgbBytes(fontColor);
		HSSFColor hssfColor = panel.workbook.getPalette().findColor(fontRgb[0],
				fontRgb[1], fontRgb[2]);
		// No palette entry has these RGB bytes yet, so one is added and its index is used.
		if (hssfColor == null) {
			hssfColor = panel.workbook.getPalette().addColor(fontRgb[0], fontRgb[1],
					fontRgb[2]);
		}
		panel.font.setColorIndex(hssfColor.getIndex());

		// A background value of 0 is taken as no fill, and the pattern is set to 0. Otherwise the
		// fill foreground and background both get the color, with pattern 1.
		if (cellBackground != 0) {
			byte[] backgroundRgb = HSSFColor.toRgbBytes(cellBackground);
			hssfColor = panel.workbook.getPalette().findColor(backgroundRgb[0], backgroundRgb[1],
					backgroundRgb[2]);
			if (hssfColor == null) {
				hssfColor = panel.workbook.getPalette().addColor(backgroundRgb[0],
						backgroundRgb[1], backgroundRgb[2]);
			}
			panel.cellRef.setFillForeground(hssfColor.getIndex());
			panel.cellRef.setFillBackground(hssfColor.getIndex());
			panel.cellRef.setFillPattern((short) 1);
			panel.cellRef.setModified(true);
		} else {
			panel.cellRef.setFillPattern((short) 0);
		}
		// This is read before setFont below, so the style still reports the cell's previous font,
		// whose attributes are copied onto the new one.
		CellStyle style = CellStyleUtil.getCellStyle(panel.cellRef,
				panel.workbook);
		panel.font.setFontSize(style.getFontSize());
		panel.font.setBoldWeight(style.getBoldWeight());
		panel.font.setUnderline(style.font.getUnderline());
		panel.font.setItalic(style.isItalic());

		panel.cellRef.setFont(panel.font);
		panel.cellRef.setModified(true);
		panel.host.onSelected(panel.cellRef);
		viewer.hidePanels();
	}
}
