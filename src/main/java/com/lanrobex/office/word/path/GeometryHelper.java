/*
 * Static helpers that turn point data into path commands, with arc angles expressed as degrees
 * times 60000. One kind yields quarter-ellipse arcs between two points. Another measures ray
 * angles around a box's center and returns them, together with the box, as an arc segment.
 */
package com.lanrobex.office.word.path;

// 几何体的基类
public abstract class GeometryHelper extends GeometryBase {

    public static ArcToCommand computeArcTo(final boolean clockwise,
            final double currentX, final double currentY, final double x3,
            final double y3) {
        final double sweep = 60000 * 90;
        // The radii are the horizontal and vertical distances to the target, so the quarter arc
        // ends exactly there; a target level with or left of the current x counts as not on the
        // right.
        final double wr = Math.abs(x3 - currentX);
        final double hr = Math.abs(y3 - currentY);

        boolean bRightSide = x3 > currentX;

        boolean bBelow = y3 > currentY;

        final double swAng;
        final double stAng;

        // Example: clockwise toward a point right of and below the current one starts at 270
        // degrees (3 × sweep) and sweeps +90.
        if (clockwise) {
            if(bBelow) {
                if(bRightSide) {
                    stAng = sweep * 3;
                    swAng = sweep;
                } else {
                    stAng = sweep * 3;
                    swAng = -sweep;
                }
            } else {
               if(bRightSide) {
                   stAng = sweep;
                   swAng = -sweep;
               } else {
                  stAng = sweep;
                  swAng = sweep;
              }
            }
        }else{
            if(bRightSide){
                if(bBelow) {
                    stAng = sweep * 2;
                    swAng = -sweep;
                } else {
                   stAng = sweep * 2;
                   swAng = sweep;
               }
            } else {
               if(bBelow) {
                   stAng = 0;
                   swAng = sweep;
               } else {
                  stAng = 0;
                  swAng = -sweep;
              }
            }
        }

        return new ArcToCommand(wr, hr, stAng, swAng);
    }

    public static LineToSegment makePoint(double x, double y, double dx, double dy) {
        return new LineToSegment(x + dx, y + dy);
    }

    /**
     * Treats the argument as degrees and returns the point, relative to the center, where a ray at
     * that angle meets an ellipse with radii wr and hr, through the parametric angle atan2(wr·sin,
     * hr·cos); e.g. wr 2, hr 1 and 90 degrees give about (0, 1).
     */
    public static double[] rotatePoint(double wr, double hr, double radians) {
        radians = Math.toRadians(radians);
        double sin = Math.sin(radians)*wr;
        double cos = Math.cos(radians)*hr;
        double value = Math.atan2(sin, cos);
        double _sin= Math.sin(value);
        double _cos=  Math.cos(value);

        double[] result = new double[2];
        result[0]=_cos*wr;
        result[1]=_sin*hr;
        return result;
    }

    /**
     * Angles are measured around the midpoint of the start and end corners, with y negated so
     * counterclockwise counts as positive: (x2, y2) sets the start and (x3, y3) the end.
     */
    public static ArcSegment computeArcAngles(double startX, double startY,
            double endX, double endY, double x2, double y2, double x3,
            double y3, boolean clockwise) {
        double cenX = (startX+endX)/2; // centered point
        double cenY = (startY+endY)/2;

        double rx = x2 - cenX; // 起始点相对中心点相边
        double ry = y2 - cenY;

        double rx2 = x3 - cenX;
        double ry2 = y3 - cenY;

        double rangle;
        double rangle2;

        if(rx>0){
            double radian = Math.atan(-ry/rx);
            if (radian < 0) {
                radian += Math.PI * 2;
            }
            rangle = radian;
        }else if (rx==0){
            if(ry>0){
                rangle = Math.PI*1.5;
            }else {
                rangle = Math.PI/2;
            }
        }else{
            rangle = Math.PI*1-Math.atan(-ry/-rx);
        }

        if(rx2>0){
            double radian = Math.atan(-ry2/rx2);
            if (radian < 0) {
                radian += Math.PI * 2;
            }
            if(radian==0){
                radian = Math.PI*2;
            }
            rangle2 = radian;
        }else if (rx2==0){
            if(ry2>0){
                rangle2 = Math.PI*1.5;
            }else {
                rangle2 = Math.PI/2;
            }
        }else{
            rangle2 = Math.PI*1-Math.atan(-ry2/-rx2);
        }

        rangle = 180 /Math.PI*rangle;
        rangle2 = 180 /Math.PI*rangle2;

        // Example: corners (0,0) and (100,100), start ray (100,50) gives 0 degrees and end ray
        // (50,0) gives 90; the end is larger, so the sweep is 360 - 90 = 270 and the start becomes
        // 360 - 0 = 360, both then multiplied by 60000.
        double tangle = 360-rangle;
        double swingAngle;
        if(rangle2>rangle){
            swingAngle = 360 - (rangle2-rangle);
        }else{
            swingAngle = rangle-rangle2;
        }

        tangle *=60000;
        swingAngle *=60000;

        // The box size is signed, so it is negative when the end corner lies left of or above the
        // start.
        return new ArcSegment(startX, startY, endX - startX, endY - startY,
                tangle, swingAngle);
    }

}
