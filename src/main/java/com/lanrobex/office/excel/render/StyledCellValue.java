package com.lanrobex.office.excel.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.usermodel.Palette;
import com.lanrobex.office.eio.hssf.util.CellRange;
import com.lanrobex.office.eio.hssf.util.HSSFColor;
import com.lanrobex.office.excel.view.TableView;

/**
 * A cell drawn with its style and no text: the fill of its style (the cell's own, else its row's,
 * else the workbook default) over the cell, or over its merged region.
 */
public class StyledCellValue implements CellContent {
	protected CellStyleInfo value;
	protected CellRef cellRef;
	protected CellRange range;
	protected Palette palette;

	public final void initCell(CellStyleInfo cell, CellRef cellStyle, CellRef rowStyle, CellRef defaultStyle,
			HssfSheet sheet) {
		value = cell;
		cellRef = cellStyle != null ? cellStyle : rowStyle != null ? rowStyle : defaultStyle;
		range = cell != null ? cell.mergedRegion : null;
		palette = sheet.getWorkbook().getPalette();
	}

	@Override
	public CharSequence getText() {
		return null;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Rect rect, TableView tableView) {
		drawBackground(canvas, rect);
	}

	/** Fills rect with the style's solid fill, if it has one. */
	@Override
	public void drawBackground(Canvas canvas, Rect rect) {
		if (cellRef == null || cellRef.getFillPattern() == 0) {
			return;
		}
		HSSFColor color = palette.getColor(cellRef.getFillForeground());
		if (color != null) {
			Paint fill = new Paint();
			fill.setColor(HSSFColor.toArgb(color));
			canvas.drawRect(rect, fill);
		}
	}
}
