package com.lanrobex.office.excel.chart;

// Holds the numeric value of a single data point.
final class PointNumber {
    /**
     * hasValue false marks padding added to fill an index gap.
     */
    public boolean hasValue = false;
    public double value = 0.0;
}
