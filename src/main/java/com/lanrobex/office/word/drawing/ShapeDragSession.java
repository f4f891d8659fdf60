package com.lanrobex.office.word.drawing;

import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.render.TextStyle;

/**
 * The grips put on an element of the document: the run at a position.
 */
public class ShapeDragSession extends ShapeGeometry {
    protected final int position;
    protected final TextStyle style;

    public ShapeDragSession(WordView2 view, int position, TextStyle style) {
        this.position = position;
        this.style = style;
        attach(view);
    }

    @Override
    public TextStyle getAnchorStyle() {
        return style;
    }
}
