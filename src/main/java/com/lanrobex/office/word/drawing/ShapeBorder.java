package com.lanrobex.office.word.drawing;

/**
 * How a shape's outline is drawn: not at all, or as a solid line.
 */
public enum ShapeBorder {
    NONE, SOLID
}
