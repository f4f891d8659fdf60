package com.lanrobex.office.powerpoint.colormode;

/**
 * Modes for rendering in black and white.
 */
public enum BlackWhiteMode {
    /**
     * Ordinals follow declaration order, so inserting or reordering constants changes every later
     * ordinal() value.
     */
    Color, Automatic, Gray, LightGray, InverseGray, GrayAndWhite, BlackAndGray, BlackAndWhite, Black, White, Hidden
}
