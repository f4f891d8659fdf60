package com.lanrobex.office.excel.chart;

/** Lines with a marker at each point. */
public class MarkerDefaultRenderer extends PointRenderer {
	@Override
	public void draw(ChartPainter painter) {
		if (dataSeries == null || scale == null)
			return;
		drawLine(painter, false);
		drawMarkers(painter);
	}
}
