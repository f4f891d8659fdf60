package com.lanrobex.office.excel.chart;

/** Columns with a marker on top. */
public class MarkerColumnRenderer extends PointRenderer {
	@Override
	public void draw(ChartPainter painter) {
		if (dataSeries == null || scale == null)
			return;
		drawColumns(painter);
		drawMarkers(painter);
	}
}
