package com.lanrobex.office.powerpoint.properties2;

/**
 * A line's dash pattern: dash and gap lengths in multiples of the line width. NONE and SOLID are
 * of classes of their own, so a class test tells them from the dashed patterns.
 */
public class LineStyleConstants implements PropertyValue {
    public static final LineStyleConstants NONE = new LineStyleConstants(new int[0]) {
    };
    public static final LineStyleConstants SOLID = new LineStyleConstants(new int[0]) {
    };
    public static final LineStyleConstants DOT = new LineStyleConstants(new int[] {1, 1});
    public static final LineStyleConstants DASH = new LineStyleConstants(new int[] {4, 3});
    public static final LineStyleConstants DASH_DOT = new LineStyleConstants(new int[] {4, 3, 1, 3});
    public static final LineStyleConstants LONG_DASH = new LineStyleConstants(new int[] {8, 3});
    public static final LineStyleConstants LONG_DASH_DOT = new LineStyleConstants(new int[] {8, 3, 1, 3});
    public static final LineStyleConstants LONG_DASH_DOT_DOT = new LineStyleConstants(new int[] {8, 3, 1, 3, 1, 3});

    private final int[] dashArray;

    public LineStyleConstants(int[] dashArray) {
        this.dashArray = dashArray;
    }

    public final int[] getDashArray() {
        return dashArray;
    }

    @Override
    public final boolean matches(PropertyValue other) {
        return other == this;
    }
}
