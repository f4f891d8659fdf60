/*
 * Fills the unset parts of a destination from a source: rect edges marked -1 and border styles
 * marked UNSET. Values already set in dst are never overwritten.
 */
package com.lanrobex.office.word.util;

import android.graphics.Rect;

import com.lanrobex.office.word.render.TableCell;
import com.lanrobex.office.word.render.TableCell.BorderStyle;

/**
 * Utilities for manipulating {@link Rect}s.
 */
public final class RectUtils {
    // edges set to -1 are taken from src
    public static void fillUnsetEdges(
        final Rect dst, final int cached,
        final Rect src) {
        // Each edge is checked on its own, so dst (-1, 10, -1, 40) with src (0, 0, 100, 50)
        // becomes (0, 10, 100, 40).
        if (dst.left == -1) {
            dst.left = src.left;
        }
        if (dst.top == -1) {
            dst.top = src.top;
        }
        if (dst.right == -1) {
            dst.right = src.right;
        }
        if (dst.bottom == -1) {
            dst.bottom = src.bottom;
        }
    }

    /**
     * Both arrays need at least six entries. Slots 0 to 3 follow the left, top, right and bottom
     * flags.
     */
    public static void mergeBorders(
        final boolean left, final boolean top,
        final boolean right, final boolean bottom,
        final TableCell.BorderStyle[] src, final TableCell.BorderStyle[] dst) {

        if (left && dst[0] == BorderStyle.UNSET) {
            dst[0] = src[0];
        }
        if (top && dst[1] == BorderStyle.UNSET) {
            dst[1] = src[1];
        }
        if (right && dst[2] == BorderStyle.UNSET) {
            dst[2] = src[2];
        }
        if (bottom && dst[3] == BorderStyle.UNSET) {
            dst[3] = src[3];
        }

        // Slots 4 and 5 are merged whatever the flags say.
        if (dst[4] == BorderStyle.UNSET) {
            dst[4] = src[4];
        }
        if (dst[5] == BorderStyle.UNSET) {
            dst[5] = src[5];
        }
    }
}
