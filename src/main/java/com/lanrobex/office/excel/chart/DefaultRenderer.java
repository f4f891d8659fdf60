package com.lanrobex.office.excel.chart;

/** Lines between the points of a series (the default look). */
public class DefaultRenderer extends PointRenderer {
	@Override
	public void draw(ChartPainter painter) {
		if (dataSeries == null || scale == null)
			return;
		drawLine(painter, false);
	}
}
