/*
 * Holds a rectangle as four integer edges; width and height are edge differences, so they turn
 * negative when an edge pair is swapped.
 */
package com.lanrobex.office.word.path;

/**
 * A rectangle with whole-number edges.
 */
public final class IntRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public IntRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }
}
