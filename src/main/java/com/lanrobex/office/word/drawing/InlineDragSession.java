package com.lanrobex.office.word.drawing;

import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.word.render.TextStyle;

/**
 * The grips put on a shape that sits in a line of text, with the shape it draws.
 */
public final class InlineDragSession extends ShapeDragSession {
    public LayoutItem layoutItem;

    public InlineDragSession(WordView2 view, int position, TextStyle style) {
        super(view, position, style);
    }

    /** The shape's rotation when the grips went on; a rotate drag changes it from there. */
    public void setRotation(float degrees) {
        rotation = degrees;
        startRotation = degrees;
    }
}
