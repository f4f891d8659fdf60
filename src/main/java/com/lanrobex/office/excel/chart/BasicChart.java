package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

/** A line, column or area chart with one value axis. */
public class BasicChart extends AxisBase {
	protected int axisIndex;

	public BasicChart(HssfWorkbook workbook) {
		super(workbook);
	}

	public final void setAxisIndex(int axisIndex) {
		this.axisIndex = axisIndex;
	}
}
