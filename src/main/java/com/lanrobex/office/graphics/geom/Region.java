/*
 * An immutable box built only through Builder. right and bottom are computed once, as left plus
 * width and top plus height: left 10 and width 5 give right 15.
 */
package com.lanrobex.office.graphics.geom;

/**
 * An axis-aligned box: its edges and its size.
 */
public final class Region {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final float width;
    public final float height;

    /**
     * Sizes are not checked, so a negative width puts right to the left of left.
     */
    private Region(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.right = left + width;
        this.bottom = top + height;
    }

    /** Builds the box at (left, top) of the given size. */
    public static final class Builder {
        private final float left, top, width, height;

        public Builder(float left, float top, float width, float height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        /**
         * Each call returns a new Region with the same values.
         */
        public Region build() {
            return new Region(left, top, width, height);
        }
    }
}
