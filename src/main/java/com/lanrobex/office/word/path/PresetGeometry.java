/*
 * Builds the outline of a named preset shape in a box x wide and y high, with adjust values
 * scaling offsets against that box. recalculate rebuilds everything: it replaces the path list and
 * text box, then appends commands through the drawing helpers, which write to whichever path start
 * opened last. getPaths and getTextRect run it only while their result is unset, so a later change
 * of x or y shows only after recalculate is called again.
 */
package com.lanrobex.office.word.path;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline of a preset shape at the geometry's size (x wide, y high).
 */
final class PresetGeometry extends GeometryHelper {
    private final String name;
    private final double[] adjust;
    /**
     * Transient, so after deserialization paths is null and getPaths rebuilds it.
     */
    private transient List<Path2> paths;
    private transient Path2 path;
    private IntRect textRect;

    PresetGeometry(String name, double[] adjust) {
        this.name = name;
        this.adjust = adjust;
    }

    @Override
    public List<Path2> getPaths() {
        if (paths == null) {
            recalculate();
        }
        return paths;
    }

    @Override
    public GeometryPath createPath() {
        return new GeometryPath(new ArrayList<Path2>(getPaths()), x, y);
    }

    @Override
    public IntRect getTextRect() {
        if (textRect == null) {
            recalculate();
        }
        return textRect;
    }

    /** Adjust value i as a fraction (100000 is 1). */
    private double adjustFraction(int i) {
        // Example: 25000 gives 0.25, so a box whose shorter side is 100 gets an offset of 25.
        return adjust[i] / 100000;
    }

    private void start(Path2.FillMode fill) {
        path = new Path2();
        path.fill = fill;
        paths.add(path);
    }

    private void moveTo(double px, double py) {
        path.addCommand(new LineTo(px, py));
    }

    private void lineTo(double px, double py) {
        path.addCommand(new LineToSegment(px, py));
    }

    private void arc(double wr, double hr, double startDegrees, double sweepDegrees) {
        // Degrees given here go out as 60000ths of a degree; 0 points right, 90 down and 270 up,
        // as the rounded corners use them.
        path.addCommand(new ArcToCommand(wr, hr, startDegrees * 60000, sweepDegrees * 60000));
    }

    private void close() {
        path.addCommand(new CloseCommand());
    }

    private void polygon(double... points) {
        moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            lineTo(points[i], points[i + 1]);
        }
        close();
    }

    /**
     * Starts at the left middle with four quarter arcs: clockwise from 180 through 270, 0 and 90,
     * otherwise the reverse, which donut uses for its inner ring.
     */
    private void ellipse(double left, double top, double width, double height, boolean clockwise) {
        double wr = width / 2, hr = height / 2;
        moveTo(left, top + hr);
        for (int i = 0; i < 4; i++) {
            arc(wr, hr, clockwise ? 180 + 90 * i : 180 - 90 * i, clockwise ? 90 : -90);
        }
        close();
    }

    /** n points around a circle from the top, alternating outer and inner radius, stretched to w x h. */
    private void radial(int n, double inner, double w, double h) {
        double[] points = new double[n * 2];
        // The extremes start reversed so the first point sets them; the second loop then maps the
        // points' bounding box onto the full w by h box.
        double minX = 1, maxX = -1, minY = 1, maxY = -1;
        for (int i = 0; i < n; i++) {
            // Odd points take the inner radius only when it is positive; point 0 sits at minus a
            // quarter turn, straight up with y pointing down.
            double r = inner > 0 && i % 2 == 1 ? inner : 1;
            double angle = Math.PI * 2 * i / n - Math.PI / 2;
            points[2 * i] = r * Math.cos(angle);
            points[2 * i + 1] = r * Math.sin(angle);
            minX = Math.min(minX, points[2 * i]);
            maxX = Math.max(maxX, points[2 * i]);
            minY = Math.min(minY, points[2 * i + 1]);
            maxY = Math.max(maxY, points[2 * i + 1]);
        }
        for (int i = 0; i < n; i++) {
            points[2 * i] = (points[2 * i] - minX) / (maxX - minX) * w;
            points[2 * i + 1] = (points[2 * i + 1] - minY) / (maxY - minY) * h;
        }
        polygon(points);
    }

    @Override
    public void recalculate() {
        double w = x, h = y, ss = Math.min(w, h), hc = w / 2, vc = h / 2;
        paths = new ArrayList<Path2>();
        // The text box is the full box unless a branch narrows it; a name that no branch matches
        // leaves one empty path.
        textRect = new IntRect(0, 0, (int) w, (int) h);
        start(Path2.FillMode.Norm);
        if ("rect".equals(name) || "flowChartProcess".equals(name)) {
            polygon(0, 0, w, 0, w, h, 0, h);
        } else if ("roundRect".equals(name) || "flowChartTerminator".equals(name)) {
            // Example: 200 by 100 at 16667 gives r = 16.667 and an inset of (int) 4.88 = 4, so the
            // text box runs from 4, 4 to 196, 96.
            double r = "roundRect".equals(name) ? ss * adjustFraction(0) : ss / 2;
            moveTo(0, r);
            arc(r, r, 180, 90);
            lineTo(w - r, 0);
            arc(r, r, 270, 90);
            lineTo(w, h - r);
            arc(r, r, 0, 90);
            lineTo(r, h);
            arc(r, r, 90, 90);
            close();
            int inset = (int) (r * 0.29289);
            textRect = new IntRect(inset, inset, (int) w - inset, (int) h - inset);
        } else if ("ellipse".equals(name)) {
            ellipse(0, 0, w, h, true);
            // A square of 100 gives a text box from 14, 14 to 85, 85.
            textRect = new IntRect((int) (w * 0.14645), (int) (h * 0.14645), (int) (w * 0.85355), (int) (h * 0.85355));
        } else if ("triangle".equals(name)) {
            polygon(0, h, w * adjustFraction(0), 0, w, h);
        } else if ("rtTriangle".equals(name)) {
            polygon(0, h, 0, 0, w, h);
        } else if ("diamond".equals(name) || "flowChartDecision".equals(name)) {
            polygon(0, vc, hc, 0, w, vc, hc, h);
        } else if ("parallelogram".equals(name)) {
            double d = ss * adjustFraction(0);
            polygon(0, h, d, 0, w, 0, w - d, h);
        } else if ("trapezoid".equals(name)) {
            double d = ss * adjustFraction(0);
            polygon(0, h, d, 0, w - d, 0, w, h);
        } else if ("pentagon".equals(name)) {
            radial(5, 0, w, h);
        } else if ("hexagon".equals(name)) {
            double d = ss * adjustFraction(0);
            polygon(0, vc, d, 0, w - d, 0, w, vc, w - d, h, d, h);
        } else if ("octagon".equals(name)) {
            double d = ss * adjustFraction(0);
            polygon(0, d, d, 0, w - d, 0, w, d, w, h - d, w - d, h, d, h, 0, h - d);
        } else if ("plus".equals(name)) {
            double d = ss * adjustFraction(0);
            polygon(d, 0, w - d, 0, w - d, d, w, d, w, h - d, w - d, h - d, w - d, h, d, h, d, h - d, 0, h - d, 0, d, d, d);
        } else if ("star5".equals(name)) {
            radial(10, 0.382, w, h);
        } else if ("heart".equals(name)) {
            moveTo(hc, h / 4);
            // The right lobe runs from the notch at a quarter height to the bottom tip, and the
            // left one mirrors it back, with control points above the box and past its sides.
            path.addCommand(new CubicBezierCommand(hc + w * 10 / 48, -h / 3, hc + w * 49 / 48, h / 4, hc, h));
            path.addCommand(new CubicBezierCommand(hc - w * 49 / 48, h / 4, hc - w * 10 / 48, -h / 3, hc, h / 4));
            close();
        } else if ("line".equals(name)) {
            path.fill = Path2.FillMode.None;
            moveTo(0, 0);
            lineTo(w, h);
        } else if ("donut".equals(name) || "frame".equals(name)) {
            double d = ss * adjustFraction(0);
            if ("donut".equals(name)) {
                ellipse(0, 0, w, h, true);
                // The inner ring, inset by d all round, runs opposite to the outer one, as the
                // frame's inner square does.
                ellipse(d, d, w - 2 * d, h - 2 * d, false);
            } else {
                polygon(0, 0, w, 0, w, h, 0, h);
                polygon(d, d, d, h - d, w - d, h - d, w - d, d);
            }
        } else if ("can".equals(name)) {
            // d is half the lid's height; both body arcs pass through 90, so the top and bottom
            // edges bulge down, and the lid follows as its own path with Lighten fill.
            double d = ss * adjustFraction(0) / 2;
            moveTo(0, d);
            arc(hc, d, 180, -180);
            lineTo(w, h - d);
            arc(hc, d, 0, 180);
            close();
            start(Path2.FillMode.Lighten);
            ellipse(0, 0, w, 2 * d, true);
        } else if ("cube".equals(name)) {
            double d = ss * adjustFraction(0);
            // The front face is drawn here; the top and right faces follow, each in its own path
            // and shade, with d as the depth.
            polygon(0, d, w - d, d, w - d, h, 0, h);
            start(Path2.FillMode.LightenLess);
            polygon(0, d, d, 0, w, 0, w - d, d);
            start(Path2.FillMode.DarkenLess);
            polygon(w - d, h, w - d, d, w, 0, w, h - d);
        } else if ("chevron".equals(name)) {
            double d = ss * adjustFraction(0);
            polygon(0, 0, w - d, 0, w, vc, w - d, h, 0, h, d, vc);
        } else if ("homePlate".equals(name)) {
            double d = ss * adjustFraction(0);
            polygon(0, 0, w - d, 0, w, vc, w - d, h, 0, h);
        } else if ("rightArrow".equals(name) || "leftArrow".equals(name) || "leftRightArrow".equals(name)) {
            // dy is half the shaft's thickness and head is the head's length: 300 by 100 with the
            // defaults gives a shaft from y 25 to 75 and a rightArrow head from x 250.
            double dy = h * adjustFraction(0) / 2, head = ss * adjustFraction(1);
            if ("rightArrow".equals(name)) {
                polygon(0, vc - dy, w - head, vc - dy, w - head, 0, w, vc, w - head, h, w - head, vc + dy, 0, vc + dy);
            } else if ("leftArrow".equals(name)) {
                polygon(w, vc - dy, head, vc - dy, head, 0, 0, vc, head, h, head, vc + dy, w, vc + dy);
            } else {
                polygon(0, vc, head, 0, head, vc - dy, w - head, vc - dy, w - head, 0, w, vc, w - head, h, w - head,
                        vc + dy, head, vc + dy, head, h);
            }
        } else if ("upArrow".equals(name) || "downArrow".equals(name)) {
            double dx = w * adjustFraction(0) / 2, head = ss * adjustFraction(1);
            if ("upArrow".equals(name)) {
                polygon(hc - dx, h, hc - dx, head, 0, head, hc, 0, w, head, hc + dx, head, hc + dx, h);
            } else {
                polygon(hc - dx, 0, hc - dx, h - head, 0, h - head, hc, h, w, h - head, hc + dx, h - head, hc + dx, 0);
            }
        } else if ("wedgeRectCallout".equals(name)) {
            // Example: 120 by 120 at the defaults puts the tip at 35, 135, below the box, with the
            // tail leaving the bottom edge between x 50 and 70.
            double tipX = hc + w * adjustFraction(0), tipY = vc + h * adjustFraction(1);
            polygon(0, 0, w, 0, w, h, w * 7 / 12, h, tipX, tipY, w * 5 / 12, h, 0, h);
        }
    }
}
