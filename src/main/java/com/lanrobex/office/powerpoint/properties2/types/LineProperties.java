package com.lanrobex.office.powerpoint.properties2.types;

/**
 * The end and corner styles of lines.
 */
public final class LineProperties {
    private LineProperties() {
    }

    public enum LineCapStyle {
        Round, Square, Flat
    }

    public enum LineJoinStyle {
        Round, Bevel, Miter
    }
}
