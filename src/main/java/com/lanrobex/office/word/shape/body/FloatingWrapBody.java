package com.lanrobex.office.word.shape.body;

import com.lanrobex.office.word.path.GeometryPath;
import com.lanrobex.office.word.path.Path2;

import java.util.List;

/**
 * The outline of an arc shape, kept as the arc's own paths.
 */
public final class FloatingWrapBody extends GeometryPath {
    public FloatingWrapBody(List<Path2> paths, double width, double height) {
        super(paths, width, height);
    }
}
