package com.lanrobex.office.excel.chart;

/**
 * Both indexes start at -1, meaning no range is set.
 */
final class SeriesRange {
	protected int minIndex = -1;
	protected int maxIndex = -1;
}
