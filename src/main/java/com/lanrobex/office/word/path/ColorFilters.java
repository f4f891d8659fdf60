/*
 * Turns a fill mode into an Android color-matrix filter that scales red, green and blue and may
 * add a share of white, always leaving alpha unchanged. Each matrix is 4×5 row-major: a row gives
 * one output channel from R, G, B, A plus a constant offset in the last column.
 */
package com.lanrobex.office.word.path;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.lanrobex.office.word.path.Path2.FillMode;

public final class ColorFilters {

    public static final ColorFilters INSTANCE = new ColorFilters();

    private ColorFilters() {
        super();
    }

    public static ColorFilter createColorFilter(FillMode fillMode) {
        // A null fillMode makes this switch throw NullPointerException.
        switch (fillMode) {
        case Darken:
            // Pixel = Pixel * 0.6f
            return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                    0.6f, 0, 0, 0, 0, //
                    0, 0.6f, 0, 0, 0, //
                    0, 0, 0.6f, 0, 0, //
                    0, 0, 0, 1, 0, }));

        case DarkenLess:
            // Pixel = Pixel * 0.8f
            return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                    0.8f, 0, 0, 0, 0, //
                    0, 0.8f, 0, 0, 0, //
                    0, 0, 0.8f, 0, 0, //
                    0, 0, 0, 1, 0, }));

        // Example: a channel value of 100 becomes 100 × 0.6 + 255 × 0.4 = 162.
        case Lighten:
            // Pixel = Pixel * 0.6f + 0xFF * 0.4f
            return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                    0.6f, 0, 0, 0, 0xFF * 0.4f, //
                    0, 0.6f, 0, 0, 0xFF * 0.4f, //
                    0, 0, 0.6f, 0, 0xFF * 0.4f, //
                    0, 0, 0, 1, 0, }));

        case LightenLess:
            // Pixel = Pixel * 0.8f + 0xFF * 0.2f
            return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                    0.8f, 0, 0, 0, 0xFF * 0.2f, //
                    0, 0.8f, 0, 0, 0xFF * 0.2f, //
                    0, 0, 0.8f, 0, 0xFF * 0.2f, //
                    0, 0, 0, 1, 0, }));
        // None and Norm get no filter, so callers must handle a null result.
        default:
            return null;
        }
    }
}
