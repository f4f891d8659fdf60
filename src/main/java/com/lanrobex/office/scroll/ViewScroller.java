package com.lanrobex.office.scroll;

/**
 * One axis of a scroll animation: where it is now.
 */
public final class ViewScroller {
    int position;

    /** Reading an axis. */
    public static final class ScrollMath {
        private ScrollMath() {
        }

        public static int positionOf(ViewScroller axis) {
            return axis.position;
        }
    }

    /** Moves the axis to a new position. */
    public void setPosition(int position) {
        this.position = position;
    }
}
