/*
 * Plot variant whose value axis always ends at 100 with 10-unit steps and whose value labels end
 * in a percent sign. layoutAxis still gathers the series' minimum and maximum before laying out
 * both axes, the values and the categories.
 */
package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

public final class PercentChart extends BasicChart {
	public PercentChart(final HssfWorkbook workbook) {
		super(workbook);
		autoScale = false;
		percentScale = true;
	}

	@Override
	public final void layoutAxis() {
		// Both extremes start at 0, so the gathered range always includes zero.
		axisMaximum = 0.0;
		axisMinimum = 0.0;
		maxValue = 0.0;
		minValue = 0.0;

		do {
			if (seriesList == null)
				break;

			for (int i = 0; i < seriesList.size(); i++) {
				ChartSeries data = seriesList.get(i);
				if (data != null) {
					if (minValue > data.getMinValue()) {
						minValue = data.getMinValue();
					}

					if (maxValue < data.getMaxValue()) {
						maxValue = data.getMaxValue();
					}
				}
			}

			axisMinimum = computeAxisMinimum();

			// values are shown as percentages of the stack
			axisMaximum = 100.0;
			majorUnit = 10.0;

			layoutValueAxis();
			layoutCategoryAxis();
			layoutValues();
			layoutCategories();
		} while (false);
	}

	@Override
	protected final void renderLabels(final SeriesRenderer renderer, final ChartPainter context) {
		// All series are handed to the renderer's percent-stacked drawing together.
		if (renderer != null)
			renderer.drawPercentStacked(context, seriesList);
	}

	@Override
	public final String formatValue(final double value) {
		// Truncates toward zero, so 37.9 becomes "37%".
		String buf = Integer.toString((int) value);
		buf = String.valueOf(buf);
		buf += "%";
		return buf;
	}
}
