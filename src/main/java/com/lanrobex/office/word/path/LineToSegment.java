package com.lanrobex.office.word.path;

/**
 * A straight line from the current point to (x, y).
 */
public class LineToSegment extends PathElement {
    public double x;
    public double y;

    public LineToSegment(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
