package com.lanrobex.office.word.shape.body;

import com.lanrobex.office.word.path.GeometryPath;
import com.lanrobex.office.word.path.Path2;

import java.util.List;

/**
 * The outline of a text box: its own paths, with the text inside them.
 */
public final class TextWrapperBody extends GeometryPath {
    public TextWrapperBody(List<Path2> paths, double width, double height) {
        super(paths, width, height);
    }
}
