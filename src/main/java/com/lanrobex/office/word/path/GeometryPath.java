package com.lanrobex.office.word.path;

import com.lanrobex.office.word.path.context.ShapeContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape outline given as explicit paths, in a coordinate space of the given width and height.
 */
public class GeometryPath extends GeometryBase implements ShapeContext {
    private final List<Path2> paths;
    public double width;
    public double height;

    public GeometryPath(List<Path2> paths, double width, double height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        setPoint(width, height);
    }

    @Override
    public List<Path2> getPaths() {
        return paths;
    }

    @Override
    public GeometryPath createPath() {
        return this;
    }

    @Override
    public void recalculate() {
        // Paths without a size of their own are in the geometry's units, so they follow its size.
        for (Path2 path : paths) {
            if (path.width == null) {
                path.width = width;
                path.height = height;
            }
        }
    }

    @Override
    public IntRect getTextRect() {
        return new IntRect(0, 0, (int) x, (int) y);
    }

    @Override
    public GeometryBase getTextProps() {
        return this;
    }

    @Override
    public ShapeContext copy() {
        GeometryPath copy = new GeometryPath(new ArrayList<Path2>(paths), width, height);
        copy.setPoint(x, y);
        return copy;
    }

    @Override
    public boolean isEqualTo(ShapeContext other) {
        return other == this || (other instanceof GeometryPath && ((GeometryPath) other).paths.equals(paths));
    }
}
