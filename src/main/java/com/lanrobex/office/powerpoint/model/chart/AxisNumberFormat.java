package com.lanrobex.office.powerpoint.model.chart;

/**
 * The number format of an axis's labels, as the chart gives it.
 */
public final class AxisNumberFormat {
	public final String formatCode;

	public AxisNumberFormat(String formatCode) {
		this.formatCode = formatCode;
	}
}
