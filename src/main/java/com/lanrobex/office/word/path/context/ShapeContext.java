package com.lanrobex.office.word.path.context;

import com.lanrobex.office.word.path.GeometryBase;

/**
 * The outline of a shape: a preset with its adjust values, or a path of its own.
 */
public interface ShapeContext extends java.io.Serializable {
    /** The geometry that draws the outline, or null when there is none. */
    GeometryBase getTextProps();

    ShapeContext copy();

    boolean isEqualTo(ShapeContext other);
}
