/*
 * Holds one chart series: line and marker colours whose setters switch off the matching auto flag,
 * three cell ranges for cells, categories and values, and per-point colour and value lists. Ranges
 * are copied in from CellRange objects and returned as new CellRange instances only while all four
 * bounds are non-negative, otherwise as null. Point lists are created on first write and padded
 * with placeholders so that list position equals point index. Counts fall back in a chain:
 * getCellCount uses the cell range, else getValueCount, which uses the value range, else the
 * number of stored point values.
 */
package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.util.CellRange;

import java.util.ArrayList;

public final class SeriesData {
    protected int lineColor = -16777216;
    protected int type = 0;
    protected boolean smooth = false;
    protected boolean autoFill = true;
    protected boolean autoMarker = true;
    /**
     * Never null: an unset range keeps -1 bounds rather than being absent.
     */
    protected CellRangeRef cellRange = new CellRangeRef();
    protected ArrayList<PointColor> pointColors = null;
    protected int markerColor = -16777216;
    protected String name = null;

    protected CellRangeRef categoryRange = new CellRangeRef();
    protected CellRangeRef valueRange = new CellRangeRef();
    protected ArrayList<PointNumber> pointValues = null;

    /**
     * Index gaps are padded with placeholders (hasColor false) before the color is
     * appended or updated.
     */
    public final void setPointColor(int index, int color) {
        int existingCount = 0;

        if (index >= 0 && pointColors == null) {
            this.pointColors = new ArrayList<PointColor>();
        }
        existingCount = this.pointColors.size();

        if (existingCount < index) {
            for (int i = existingCount; i < index; i++) {
                this.pointColors.add(new PointColor());
            }
            existingCount = index;
        }

        // Example: with two entries, index 4 adds placeholders at 2 and 3 and then appends at 4,
        // while index 1 recolours entry 1.
        if (existingCount == index) {
            final PointColor color2 = new PointColor();
            color2.color = color;
            color2.hasColor = true;
            this.pointColors.add(color2);
        } else if (index < existingCount) {
            final PointColor pointColor = this.pointColors.get(index);
            pointColor.color = color;
            pointColor.hasColor = true;
        }
    }

    /**
     * Same padding rule as setPointColor: with one entry, index 3 adds placeholders at 1 and 2 and
     * appends the value at 3.
     */
    public final void setPointValue(int index, double value) {
        int existingCount = 0;

        if (index >= 0 && pointValues == null) {
            this.pointValues = new ArrayList<PointNumber>();
        }
        existingCount = this.pointValues.size();

        if (existingCount < index) {
            for (int i = existingCount; i < index; i++) {
                this.pointValues.add(new PointNumber());
            }
            existingCount = index;
        }

        if (existingCount == index) {
            final PointNumber number2 = new PointNumber();
            number2.value = value;
            number2.hasValue = true;
            this.pointValues.add(number2);
        } else if (index < existingCount) {
            final PointNumber pointNumber = this.pointValues.get(index);
            pointNumber.value = value;
            pointNumber.hasValue = true;
        }
    }

    public final CellRange getCellRange() {
        CellRange result = null;
        if (cellRange != null && cellRange.isValid()) {
            result = cellRange.toRange();
        }
        return result;
    }

    public final int getLineColor() {
        return lineColor;
    }

    public final void setCategoryRange(final CellRange cellRange) {
        this.categoryRange.copyFrom(cellRange);
    }

    /**
     * Returns 0 for a missing index or a placeholder, which differs from the -16777216 default
     * held inside a new PointColor.
     */
    public final int getPointColor(int index) {
        int color = 0;

        if (pointColors != null && index >= 0 && index < pointColors.size()) {
            if (pointColors.get(index).hasColor) {
                color = pointColors.get(index).color;
            }
        }

        return color;
    }

    /**
     * Placeholders hold 0.0, so a padded gap and a real zero both return 0.
     */
    public final double getPointValue(int index) {
        double value = 0;

        if (pointValues != null && index >= 0 && index < pointValues.size()) {
            PointNumber number = pointValues.get(index);
            if (number != null) {
                value = number.value;
            }
        }

        return value;
    }

    public final void setValueRange(final CellRange cellRange) {
        this.valueRange.copyFrom(cellRange);
    }

    /**
     * Marks the series as no longer using automatic fill.
     */
    public final void setLineColor(int color) {
        this.lineColor = color;
        this.autoFill = false;
    }

    /**
     * These raw getters return -1 while the cell range is unset, unlike getCellRange, which
     * returns null.
     */
    public final int getLastRow() {
        return this.cellRange.lastRow;
    }

    public final int getFirstCol() {
        return this.cellRange.firstCol;
    }

    public final void setType(int t) {
        this.type = t;
    }
    /**
     * Counts the cells in the rectangle: rows 2 to 5 with column 1 give 4 * 1 = 4.
     */
    public final int getCellCount() {
        int result = 0;
        if (cellRange != null && cellRange.isValid()) {
            result = (this.cellRange.lastRow - this.cellRange.firstRow + 1)
                    * (this.cellRange.lastCol - this.cellRange.firstCol + 1);
        } else {
            result = getValueCount(); // return getValueCount if no cells
        }
        return result;
    }

    /**
     * Marks the marker colour as set explicitly by clearing autoMarker.
     */
    public final void setMarkerColor(int color) {
        this.markerColor = color;
        this.autoMarker = false;
    }
    public final int getLastCol() {
        return this.cellRange.lastCol;
    }

    public final int getExtra() {
        return this.cellRange.extra;
    }
    public final int getFirstRow() {
        return this.cellRange.firstRow;
    }

    public final int getMarkerColor() {
        return this.markerColor;
    }

    public final int getPointColorCount() {
        int count = 0;

        if (pointColors != null) {
            count = pointColors.size();
        }

        return count;
    }

    /**
     * Same row-times-column product over the value range; an unset range falls back to the count
     * of stored point values, placeholders included.
     */
    public final int getValueCount() {
        int result = 0;

        if (valueRange != null && valueRange.isValid()) {
            result = (this.valueRange.lastRow - this.valueRange.firstRow + 1)
                    * (this.valueRange.lastCol - this.valueRange.firstCol + 1);
        } else {
            result = getPointValueCount();
        }

        return result;
    }

    public final int getValueLastRow() {
        return this.valueRange.lastRow;
    }

    public final int getValueFirstCol() {
        return this.valueRange.firstCol;
    }

    public final int getValueLastCol() {
        return this.valueRange.lastCol;
    }

    public final int getValueExtra() {
        return this.valueRange.extra;
    }

    public final int getValueFirstRow() {
        return this.valueRange.firstRow;
    }

    public final int getPointValueCount() {
        int result = 0;

        if (pointValues != null) {
            result = pointValues.size();
        }

        return result;
    }

    public final boolean isAutoFill() {
        return this.autoFill;
    }

    /**
     * True only when all four bounds of the cell range are non-negative.
     */
    public final boolean hasCellRange(){
        return this.cellRange.isValid();
    }

    public final boolean isSmooth() {
        return this.smooth;
    }

    public final boolean hasValueRange(){
        return this.valueRange.isValid();
    }

    public final void setSmooth(boolean s) {
        this.smooth = s;
    }
    public final String getName() {
        return this.name;
    }

    public final CellRange getCategoryRange() {
        CellRange range = null;
        if (this.categoryRange != null && this.categoryRange.isValid()) {
            range = this.categoryRange.toRange();
        }
        return range;
    }

    public final CellRange getValueRange() {
        CellRange range = null;
        if (this.valueRange != null && this.valueRange.isValid()) {
            range = this.valueRange.toRange();
        }
        return range;
    }

    public final void setCellRange(final CellRange cellRange) {
        this.cellRange.copyFrom(cellRange);
    }

    /**
     * A null name clears the field; otherwise a separate copy is stored.
     */
    public final void setName(final String name) {
        this.name = null;
        if (name != null) {
            this.name = new String(name);
        }
    }
}
