package com.lanrobex.office.excel.chart;

/** Bars across from the zero value, one band per category. */
public class BarRenderer extends PointRenderer {
	@Override
	public void draw(ChartPainter painter) {
		if (dataSeries == null || scale == null)
			return;
		drawBars(painter);
	}
}
