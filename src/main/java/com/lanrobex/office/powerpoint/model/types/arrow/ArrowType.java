package com.lanrobex.office.powerpoint.model.types.arrow;

/**
 * The heads a line may end in.
 */
public enum ArrowType {
    NONE, TRIANGLE, STEALTH, DIAMOND, OVAL, ARROW
}
