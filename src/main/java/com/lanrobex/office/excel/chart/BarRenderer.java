/*
 * Draws one series of a bar plot: plain draws put the series' bars in its own slot of each row
 * band, while the two stacked calls draw each bar from where the earlier series end, either in
 * values or in percent of the row's total.
 */
package com.lanrobex.office.excel.chart;

import java.util.ArrayList;

/** Bars across from the zero value, one band per category. */
public class BarRenderer extends PointRenderer {
	@Override
	public void draw(ChartPainter painter) {
		if (dataSeries == null || scale == null)
			return;
		drawBars(painter);
	}

	@Override
	public void drawStacked(ChartPainter painter, ArrayList<DataSeries> seriesList) {
		if (dataSeries == null || scale == null)
			return;
		drawStackedBars(painter, seriesList, false);
	}

	@Override
	public void drawPercentStacked(ChartPainter painter, ArrayList<DataSeries> seriesList) {
		if (dataSeries == null || scale == null)
			return;
		drawStackedBars(painter, seriesList, true);
	}
}
