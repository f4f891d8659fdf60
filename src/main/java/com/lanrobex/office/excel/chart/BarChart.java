package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

/**
 * Bars across: one row per category, values along x. In ValueAxis the value scale is kept in the
 * category fields and the rows in the value fields.
 */
public class BarChart extends ValueAxis {
	protected int axisIndex;

	public BarChart(HssfWorkbook workbook) {
	}

	public final void setAxisIndex(int axisIndex) {
		this.axisIndex = axisIndex;
	}

	@Override
	public void layoutAxis() {
		int count = 1;
		double lo = 0, hi = 0;
		for (ChartSeries s : seriesList) {
			count = Math.max(count, s.getCount());
			if (s.getCount() > 0) {
				lo = Math.min(lo, s.getMinValue());
				hi = Math.max(hi, s.getMaxValue());
			}
		}
		double unit = niceUnit((hi - lo) / 5);
		categoryStep = unit;
		categoryMin = lo < 0 ? Math.floor(lo / unit) * unit : 0;
		categoryMax = Math.max(categoryMin + unit, Math.ceil(hi / unit) * unit);
		viewMin = categoryMin;
		viewMax = categoryMax;
		minValue = 0;
		maxValue = count - 1;
		valueStep = 1;
		visibleSteps = count;
		float labelWidth = measureMaxLabelWidth() + 6;
		plotArea.set((int) (bounds.left + labelWidth), bounds.top + 4, bounds.right - 6,
				(int) (bounds.bottom - getTextSize() * 1.6f));
		if (plotArea.width() < 1 || plotArea.height() < 1) {
			plotArea.set(bounds);
		}
		axisBounds.set(bounds.left, plotArea.top, plotArea.left, plotArea.bottom);
		stepHeight = plotArea.height() / (float) count;
	}

	/** Rows are labelled with their categories, the x axis with values. */
	@Override
	protected String formatValueLabel(double row) {
		return super.formatCategoryLabel(row);
	}

	@Override
	protected String formatCategoryLabel(double value) {
		return formatValue(value);
	}
}
