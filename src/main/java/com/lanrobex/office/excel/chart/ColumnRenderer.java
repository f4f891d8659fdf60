package com.lanrobex.office.excel.chart;

/** Columns up from the zero value, side by side per category. */
public class ColumnRenderer extends PointRenderer {
	@Override
	public void draw(ChartPainter painter) {
		if (dataSeries == null || scale == null)
			return;
		drawColumns(painter);
	}
}
