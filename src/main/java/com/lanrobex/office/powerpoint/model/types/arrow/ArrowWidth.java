package com.lanrobex.office.powerpoint.model.types.arrow;

/**
 * The width of a line's head, as a multiple of the line width.
 */
public enum ArrowWidth {
    SMALL(2), MEDIUM(3), LARGE(5);

    public final float factor;

    ArrowWidth(float factor) {
        this.factor = factor;
    }
}
