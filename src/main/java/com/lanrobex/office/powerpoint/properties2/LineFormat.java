package com.lanrobex.office.powerpoint.properties2;

/**
 * The properties of a line: 1801 fill, 1802 width (EMU), 1803 cap, 1804 join, 1805 to 1807 the
 * start arrow's type, length and width, 1808 to 1810 the end arrow's, 1811 dash, 1812 miter
 * limit (thousandths).
 */
public final class LineFormat extends PropertyMap {
    /** No properties: a line that takes all of them from its style. */
    public static final LineFormat EMPTY = new LineFormat();
}
