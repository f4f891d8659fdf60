/*
 * Abstract base for shape geometry: it holds a point, and it asks subclasses for their paths, a
 * path object and a text rectangle. setPoint assigns both coordinates before calling recalculate,
 * so subclasses always recompute from a consistent point.
 */
package com.lanrobex.office.word.path;

import java.io.Serializable;
import java.util.List;

import proguard.annotation.KeepSubClassConstructors;

@KeepSubClassConstructors
public abstract class GeometryBase implements Serializable, Cloneable {
    public double x;
    public double y;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public final void setPoint(double x, double y) {
        this.x = x;
        this.y = y;
        recalculate();
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }

    public abstract List<Path2> getPaths();

    public abstract GeometryPath createPath();

    public abstract void recalculate();

    /** Where text goes inside the shape, in the geometry's units. */
    public abstract IntRect getTextRect();
}
