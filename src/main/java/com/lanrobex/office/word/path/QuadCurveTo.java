package com.lanrobex.office.word.path;

/**
 * A quadratic curve from the current point through the control point to (x, y).
 */
public class QuadCurveTo extends PathElement {
    public double controlX;
    public double controlY;
    public double x;
    public double y;

    public QuadCurveTo(double controlX, double controlY, double x, double y) {
        this.controlX = controlX;
        this.controlY = controlY;
        this.x = x;
        this.y = y;
    }
}
