package com.lanrobex.office.excel.chart;

/** A line through the points of a series, optionally smoothed. */
public class LineRenderer extends PointRenderer {
	private boolean smooth;

	public final void setSmooth(boolean smooth) {
		this.smooth = smooth;
	}

	@Override
	public void draw(ChartPainter painter) {
		if (dataSeries == null || scale == null)
			return;
		drawLine(painter, smooth);
	}
}
