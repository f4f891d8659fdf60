/*
 * Draws a series' bars through drawBars, the same way BarRenderer does.
 */
package com.lanrobex.office.excel.chart;

/** Bars with markers. */
public class MarkerBarRenderer extends BarRenderer {
	@Override
	public void draw(ChartPainter painter) {
		if (dataSeries == null || scale == null)
			return;
		drawBars(painter);
	}
}
