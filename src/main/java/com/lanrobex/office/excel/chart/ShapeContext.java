package com.lanrobex.office.excel.chart;

/** An area series drawn as its outline with markers. */
public class ShapeContext extends PointRenderer {
	@Override
	public void draw(ChartPainter painter) {
		if (dataSeries == null || scale == null)
			return;
		drawLine(painter, false);
		drawMarkers(painter);
	}
}
