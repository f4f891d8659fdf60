package com.lanrobex.office.word.drawing;

/**
 * Which way a shape is being flipped.
 */
public final class FlipSpec {
    public enum FlipType {
        NONE_FLIP, HORIZONTAL_FLIP, VERTICAL_FLIP
    }

    public FlipType type = FlipType.NONE_FLIP;
}
