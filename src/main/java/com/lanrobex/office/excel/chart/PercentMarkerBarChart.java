package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

/** Bars stacked to 100 percent, with markers. */
public class PercentMarkerBarChart extends MarkerBarChart {
	public PercentMarkerBarChart(HssfWorkbook workbook) {
		super(workbook);
	}

	@Override
	public void layoutAxis() {
		super.layoutAxis();
		// In a bar chart the category fields hold the value scale (see BarChart).
		categoryMin = viewMin = 0;
		categoryMax = viewMax = 100;
		categoryStep = 10;
	}

	@Override
	public String formatValue(double value) {
		return (int) value + "%";
	}

	@Override
	protected void renderLabels(SeriesRenderer renderer, ChartPainter painter) {
		if (renderer != null)
			renderer.drawPercentStacked(painter, seriesList);
	}
}
