package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

/** Bars stacked to 100 percent. */
public class PercentBarChart extends BarChart {
	public PercentBarChart(HssfWorkbook workbook) {
		super(workbook);
	}

	@Override
	public void layoutAxis() {
		super.layoutAxis();
		minValue = 0;
		maxValue = 100;
		axisMinimum = 0;
		axisMaximum = 100;
		majorUnit = 10;
		layoutValueAxis();
		layoutValues();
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
