package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

/** Stacked bars with markers. */
public class StackedMarkerBarChart extends MarkerBarChart {
	public StackedMarkerBarChart(HssfWorkbook workbook) {
		super(workbook);
	}

	/** The axis spans the sums of the series. */
	@Override
	public void layoutAxis() {
		super.layoutAxis();
		double top = 0, bottom = 0;
		for (int x = 0; x <= maxValue; x++) {
			double up = 0, down = 0;
			for (DataSeries s : seriesList) {
				double v = s.getValue(x);
				if (v >= 0) up += v; else down += v;
			}
			top = Math.max(top, up);
			bottom = Math.min(bottom, down);
		}
		// In a bar chart the value fields hold the rows and the category fields the value scale.
		categoryStep = niceUnit((top - bottom) / 5);
		categoryMin = viewMin = bottom < 0 ? Math.floor(bottom / categoryStep) * categoryStep : 0;
		categoryMax = viewMax = Math.max(categoryMin + categoryStep, Math.ceil(top / categoryStep) * categoryStep);
	}

	@Override
	protected void renderLabels(SeriesRenderer renderer, ChartPainter painter) {
		if (renderer != null)
			renderer.drawStacked(painter, seriesList);
	}
}
