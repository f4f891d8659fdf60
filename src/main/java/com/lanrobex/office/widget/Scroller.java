package com.lanrobex.office.widget;

import android.content.Context;
import android.widget.OverScroller;

import com.lanrobex.office.scroll.ViewScroller;

/**
 * Scroll and fling animations of a view, with the current position of each axis.
 */
public final class Scroller {
    private final OverScroller scroller;
    public final ViewScroller horizontal = new ViewScroller();
    public final ViewScroller vertical = new ViewScroller();

    public Scroller(Context context) {
        scroller = new OverScroller(context);
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    /** Ends the animation where it is. */
    public void stop() {
        scroller.forceFinished(true);
    }

    /** Ends the animation at its destination. */
    public void abort() {
        scroller.abortAnimation();
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    /** Animates back into [0, maxX] by [minY, maxY]; true when a spring back started. */
    public boolean springback(int startX, int startY, int maxX, int minY, int maxY) {
        return scroller.springBack(startX, startY, 0, maxX, minY, maxY);
    }

    /** Steps the animation; false once it has ended. */
    public boolean computeScrollOffset() {
        boolean running = scroller.computeScrollOffset();
        horizontal.setPosition(scroller.getCurrX());
        vertical.setPosition(scroller.getCurrY());
        return running;
    }
}
