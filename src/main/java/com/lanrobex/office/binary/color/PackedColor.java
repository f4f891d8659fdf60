package com.lanrobex.office.binary.color;

/**
 * A colour packed into one int, read either from a Word/Escher colour reference (0x00BBGGRR, red in
 * the low byte) or from an ARGB int. argb holds it as 0xAARRGGBB, value as the colour reference.
 */
public final class PackedColor {
    public final int argb;
    public final int value;

    public PackedColor(int color, boolean isArgb) {
        argb = isArgb ? color
                : (color & 0xFF) << 16 | (color & 0xFF00) | (color >> 16) & 0xFF | (color & 0xFF000000);
        value = swap(argb);
    }

    public PackedColor(int red, int green, int blue) {
        this(red, green, blue, 255);
    }

    public PackedColor(int red, int green, int blue, int alpha) {
        argb = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        value = swap(argb);
    }

    private static int swap(int argb) {
        return (argb & 0xFF) << 16 | (argb & 0xFF00) | (argb >> 16) & 0xFF;
    }

    public int red() {
        return (argb >> 16) & 0xFF;
    }

    public int green() {
        return (argb >> 8) & 0xFF;
    }

    public int blue() {
        return argb & 0xFF;
    }
}
