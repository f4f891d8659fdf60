package com.lanrobex.office.word.path;

/**
 * Starts a new subpath at (x, y).
 */
public class LineTo extends PathElement {
    public double x;
    public double y;

    public LineTo(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
