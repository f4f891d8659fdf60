/*
 * Colour of one data point; hasColor false marks a padding placeholder.
 */
package com.lanrobex.office.excel.chart;

final class PointColor {
    public int color = -16777216;
    public boolean hasColor = false;
}
