/*
 * A bar chart that also stores a marker axis index; layout and drawing come unchanged from
 * BarChart.
 */
package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

/** Bars with markers. */
public class MarkerBarChart extends BarChart {
	protected int markerAxisIndex;

	public final void setMarkerAxisIndex(int index) {
		markerAxisIndex = index;
	}

	public MarkerBarChart(HssfWorkbook workbook) {
		super(workbook);
	}
}
