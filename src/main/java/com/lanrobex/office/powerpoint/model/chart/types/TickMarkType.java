package com.lanrobex.office.powerpoint.model.chart.types;

/**
 * Where an axis's tick marks are drawn: across the axis, inside or outside the plot, or not at all.
 */
public enum TickMarkType {
	Cross, In, Out, None
}
