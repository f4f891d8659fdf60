package com.lanrobex.office.powerpoint.properties2;

import java.io.Serializable;

/**
 * Insets from the four edges in thousandths of a percent of the size; negative insets reach
 * outside.
 */
public final class RelativeRect implements Serializable {
    public final int left, top, right, bottom;

    public RelativeRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
