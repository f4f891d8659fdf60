/*
 * Path command that stores three coordinate pairs for a cubic curve segment as public fields, in
 * the order the constructor receives them.
 */
package com.lanrobex.office.word.path;

public class CubicBezierCommand extends PathElement {
    public CubicBezierCommand(double x1, double y1, double x2, double y2,
            double x3, double y3) {
        super();
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
    }

    public double x1;
    public double y1;
    public double x2;
    public double y2;
    public double x3;
    public double y3;

    @Override
    public String toString() {
        return "CubicBezToCommand [x1=" + x1 + ", y1=" + y1 + ", x2=" + x2
                + ", y2=" + y2 + ", x3=" + x3 + ", y3=" + y3 + "]";
    }
}
