package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

/** A chart whose series show markers at their points. */
public class MarkerChart extends BasicChart {
	protected int markerAxisIndex;

	public final void setMarkerAxisIndex(int index) {
		markerAxisIndex = index;
	}

	public MarkerChart(HssfWorkbook workbook) {
		super(workbook);
	}
}
