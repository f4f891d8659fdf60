/*
 * Static conversions between document units and pixels, at 15 twips, 9525 EMU or 1.5 half-points
 * per pixel. Methods that use the static scale set by setScale divide those per-pixel amounts by
 * it, so at scale 2 a unit-to-pixel conversion doubles. The scale is shared by every caller and
 * read on each call. toInches, halfPointsToPixels, pixelsToHalfPoints and pixelsToEmu ignore it.
 */
package com.lanrobex.office.wio.format;

import android.graphics.Rect;

import com.lanrobex.office.wio.docmodel.properties.Measure;

/**
 * Converts document-specific units to pixels.
 */
public final class UnitConverter {
    private static float scale = 1f;

    public static void setScale(float aScale) {
        scale = aScale;
    }

    public static float getScale() {
        return scale;
    }

    /**
     * 1440 twips give 96 pixels at scale 1 and 192 at scale 2 (1440 / 7.5); the row, column,
     * indent, margin, spacing and rect converters all go through this.
     */
    private static int twipsToPixels(int twips) {
        float pixelsInTwips = 15f / scale;
        return Math.round(twips / pixelsInTwips);
    }

    public static int halfPointsToPixels(int halfPoints) {
        float pixelInHalfPoint = 1.5f;
        return Math.round(halfPoints / pixelInHalfPoint);
    }

    public static int halfPointsToPixelsScaled(int halfPoints) {
        float pixelsInHalfPoints = 1.5f / scale;
        return Math.round(halfPoints / pixelsInHalfPoints);
    }

    public static int pixelsToHalfPoints(int pixels) {
        float pixelInHalfPoint = 1.5f;
        return Math.round(pixels * pixelInHalfPoint);
    }

    public static int emuToPixels(int emu) {
        float pixelsInEmu = 9525f / scale;
        return Math.round(emu / pixelsInEmu);
    }

    public static int pixelsToEmu(int pixels) {
        float emuInPixel = 9525f;
        return Math.round(pixels * emuInPixel);
    }

    public static int pixelsToEmuScaled(int pixels) {
        float emuInPixel = 9525f / scale;
        return Math.round(pixels * emuInPixel);
    }

    public static float toInches(int twips) {
        return twips / 240f;
    }

    public static int rowHeightToPixels(int value) {
        return twipsToPixels(value);
    }

    public static int pixelsToTwips(int pixels) {
        float twipsInPixel = 15f / scale;
        return Math.round(pixels * twipsInPixel);
    }

    public static int columnWidthToPixels(int twips) {
        return twipsToPixels(twips);
    }

    public static int indentToPixels(int twips) {
        return twipsToPixels(twips);
    }

    public static int marginToPixels(int twips) {
        return twipsToPixels(twips);
    }

    /**
     * All four edges are read before dest.set, so src and dest may be the same Rect.
     */
    public static void convertRect(Rect src, Rect dest) {
        int left = twipsToPixels(src.left);
        int top = twipsToPixels(src.top);
        int right = twipsToPixels(src.right);
        int bottom = twipsToPixels(src.bottom);
        dest.set(left, top, right, bottom);
    }

    public static int spacingToPixels(int twips) {
        return twipsToPixels(twips);
    }

    /**
     * Units 2, 3 and 4 go to pixels using the scaled factors, and any other unit is returned
     * unchanged. For unit 4 the rounded result is divided by 100000 in integer arithmetic, so
     * 2400000 at scale 1 gives 1600000 and then 16, with any remainder dropped.
     */
    public static long convertValue(Measure value) {
        long unit = value.value;
        switch (value.unit) {
            case 2:
                float twipsInPixel = 15f / scale;
                unit = Math.round(unit / twipsInPixel);
                break;
            case 3:
                float emuInPixel = 9525f / scale;
                unit = Math.round(unit / emuInPixel);
                break;
            case 4:
                float hpInPixel = 1.5f / scale;
                unit = Math.round(unit / hpInPixel) / 100000;
                break;
        }
        return unit;
    }

    /**
     * Multiplies by the same factors that convertValue divides by, rounding for kinds 2 to 4 and
     * truncating to long for every kind. Kind 4 scales by 100000, so 16 at scale 1 gives 2400000,
     * matching the convertValue example.
     */
    public static long convertDoubleValue(int kind, double unit) {
        switch (kind) {
            case 2:
                unit = Math.round(15f / scale * unit);
                break;
            case 3:
                unit = Math.round((9525f / scale) * unit);
                break;
            case 4:
                unit = Math.round(100000.0 * unit * (1.5f / scale));
                break;
            case 5:
                unit = unit;
                break;
        }
        return (long) unit;
    }
}
