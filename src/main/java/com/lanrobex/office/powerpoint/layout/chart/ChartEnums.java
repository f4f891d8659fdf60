package com.lanrobex.office.powerpoint.layout.chart;

/**
 * Settings of chart axes.
 */
public final class ChartEnums {
    private ChartEnums() {
    }

    /** Which way an axis runs. */
    public enum Bound {
        MinMax, MaxMin
    }
}
