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
		for (int x = 0; x <= categoryMax; x++) {
			double up = 0, down = 0;
			for (DataSeries s : seriesList) {
				double v = s.getValue(x);
				if (v >= 0) up += v; else down += v;
			}
			top = Math.max(top, up);
			bottom = Math.min(bottom, down);
		}
		minValue = bottom;
		maxValue = top;
		majorUnit = niceUnit((top - bottom) / 5);
		axisMinimum = computeAxisMinimum();
		axisMaximum = Math.max(axisMinimum + majorUnit, Math.ceil(top / majorUnit) * majorUnit);
		layoutValueAxis();
		layoutValues();
	}

	@Override
	protected void renderLabels(SeriesRenderer renderer, ChartPainter painter) {
		if (renderer != null)
			renderer.drawStacked(painter, seriesList);
	}
}
