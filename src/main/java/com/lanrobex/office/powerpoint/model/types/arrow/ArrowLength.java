package com.lanrobex.office.powerpoint.model.types.arrow;

/**
 * The length of a line's head, as a multiple of the line width.
 */
public enum ArrowLength {
    SMALL(2), MEDIUM(3), LARGE(5);

    public final float factor;

    ArrowLength(float factor) {
        this.factor = factor;
    }
}
