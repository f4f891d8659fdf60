package com.lanrobex.office.powerpoint.model.chart;

/**
 * A series of a chart, as a series set holds it.
 */
public interface SeriesElement {
}
