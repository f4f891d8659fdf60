/*
 * Path command holding an arc's two radii and its start and sweep angles, which GeometryHelper
 * produces as degrees multiplied by 60000.
 */
package com.lanrobex.office.word.path;

public class ArcToCommand extends PathElement {
    public ArcToCommand(double wr, double hr, double stAng, double swAng) {
        super();
        this.wr = wr;
        this.hr = hr;
        this.startAngle = stAng;
        this.swingAngle = swAng;
    }

    public double wr;
    public double hr;
    public double startAngle;
    public double swingAngle;

    @Override
    public String toString() {
        return "ArcToCommand [wR=" + wr + ", hR=" + hr + ", stAng="
                + startAngle + ", swAng=" + swingAngle + "]";
    }
}
