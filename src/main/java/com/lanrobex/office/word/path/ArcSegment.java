package com.lanrobex.office.word.path;

/**
 * An arc of the ellipse inscribed in the box at (x, y) of the given size. Angles are in 60000ths of
 * a degree, clockwise from the x axis.
 */
public class ArcSegment extends PathElement {
    public double x;
    public double y;
    public double width;
    public double height;
    public double startAngle;
    public double swingAngle;

    public ArcSegment(double x, double y, double width, double height, double startAngle, double swingAngle) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.startAngle = startAngle;
        this.swingAngle = swingAngle;
    }
}
