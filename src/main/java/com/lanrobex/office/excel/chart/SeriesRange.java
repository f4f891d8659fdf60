/*
 * Holds a start and an end index, both -1 until set.
 */
package com.lanrobex.office.excel.chart;

final class SeriesRange {
	protected int start = -1;
	protected int end = -1;
}
