/*
 * Keeps a mutable copy of a cell range's bounds, with -1 meaning unset; SeriesData copies ranges
 * in through copyFrom and hands them back through toRange only while isValid holds.
 */
package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.util.CellRange;

final class CellRangeRef {

    public int lastRow = -1;
    public int firstCol = -1;
    public int lastCol = -1;
    public int extra = -1;
    public int firstRow = -1;

    /**
     * A null source leaves every field as it was, so earlier bounds survive.
     */
    public final void copyFrom(final CellRange other) {
        if (other != null) {
            this.extra = other.extra;
            this.firstRow = other.firstRow;
            this.firstCol = other.firstColumn;
            this.lastCol = other.lastColumn;
            this.lastRow = other.lastRow;
        }
    }

    /**
     * extra is not checked, so a range whose extra is still -1 counts as valid.
     */
    public final boolean isValid() {
        return this.firstRow >= 0 && this.firstCol >= 0 && this.lastCol >= 0 && this.lastRow >= 0;
    }

    public final CellRange toRange() {
        final CellRange range = new CellRange(
                this.firstRow, this.lastRow, this.firstCol, this.lastCol);
        range.extra = this.extra;
        return range;
    }
}
