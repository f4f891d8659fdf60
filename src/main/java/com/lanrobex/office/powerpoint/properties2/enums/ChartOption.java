package com.lanrobex.office.powerpoint.properties2.enums;

/**
 * How the series of a chart group are grouped.
 */
public enum ChartOption {
	Standard, Stacked, PercentStacked, Clustered
}
