/*
 * Builds a single open path through nine points, moving to the first and drawing lines to the
 * other eight, with the path sized width by height.
 */
package com.lanrobex.office.word.path.shapes;

import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.path.GeometryPath;
import com.lanrobex.office.word.path.IntRect;
import com.lanrobex.office.word.path.LineTo;
import com.lanrobex.office.word.path.LineToSegment;
import com.lanrobex.office.word.path.Path2;

import java.util.Collections;
import java.util.List;

/**
 * An outline of nine points in a width by height space, as a Word arc shape stores it, drawn as
 * lines from point to point.
 */
public class CustomPath extends GeometryBase {
    public double width, height;
    public double x1, y1, x2, y2, x3, y3, x4, y4, x5, y5, x6, y6, x7, y7, x8, y8, x9, y9;

    @Override
    public List<Path2> getPaths() {
        // Builds a new path on each call, with no close command, so the ninth point is not joined
        // back to the first.
        double[] points = {x1, y1, x2, y2, x3, y3, x4, y4, x5, y5, x6, y6, x7, y7, x8, y8, x9, y9};
        Path2 path = new Path2();
        path.width = width;
        path.height = height;
        path.addCommand(new LineTo(x1, y1));
        for (int i = 2; i < points.length; i += 2) {
            path.addCommand(new LineToSegment(points[i], points[i + 1]));
        }
        return Collections.singletonList(path);
    }

    @Override
    public GeometryPath createPath() {
        return new GeometryPath(getPaths(), width, height);
    }

    /**
     * There is nothing to rebuild, because getPaths reads the fields afresh every time.
     */
    @Override
    public void recalculate() {
    }

    @Override
    public IntRect getTextRect() {
        // The text box comes from x and y, not from width and height.
        return new IntRect(0, 0, (int) x, (int) y);
    }
}
