package com.lanrobex.office.powerpoint.properties2.types;

/**
 * The settings of a text body.
 */
public final class TextBodyEnums {
    private TextBodyEnums() {
    }

    /** Where the text sits in its box, vertically and horizontally. */
    public enum AnchorType {
        TOP_LEFT, TOP_CENTER, MIDDLE_LEFT, MIDDLE_CENTER, BOTTOM_LEFT, BOTTOM_CENTER
    }

    /** Whether the shape grows with its text or the text shrinks to fit. */
    public enum FixType {
        NoFix, ShapeFix, NormalFix
    }

    public enum OrientationType {
        Horizontal, Vertical, Vertical270, WordArtVertical, EastAsianVertical
    }

    /** What happens to text that does not fit. */
    public enum OverflowType {
        Overflow, Clip, Ellipsis
    }
}
