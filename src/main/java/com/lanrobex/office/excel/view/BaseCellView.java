package com.lanrobex.office.excel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

/**
 * A view over content larger than itself: drags and flings move scrollPosX and scrollPosY within
 * 0 and getMaxScrollX/Y, and a pinch asks for a new zoom around its centre.
 */
public abstract class BaseCellView extends View {
	protected int scrollPosX, scrollPosY;
	/** Zoom in percent, 100 for actual size. */
	protected int zoomPercent = 100;
	private final OverScroller scroller;
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaler;

	public BaseCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollTo(scrollPosX + (int) dx, scrollPosY + (int) dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				scroller.fling(scrollPosX, scrollPosY, (int) -vx, (int) -vy, 0, Math.max(0, getMaxScrollX()), 0,
						Math.max(0, getMaxScrollY()));
				postInvalidate();
				return true;
			}
		});
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				int percent = Math.round(zoomPercent * detector.getScaleFactor());
				if (percent != zoomPercent) {
					setZoomAt(percent, (int) detector.getFocusX(), (int) detector.getFocusY());
					return true;
				}
				return false;
			}
		});
	}

	public final int getZoom() {
		return zoomPercent;
	}

	/** The furthest the content scrolls, in pixels. */
	public abstract int getMaxScrollX();

	public abstract int getMaxScrollY();

	/** Zooms to percent keeping the point at pivotX, pivotY in place. */
	public abstract void setZoomAt(int percent, int pivotX, int pivotY);

	/** Frozen panes: how the scroll position is split between the panes (TableView). */
	public void setScrollMode(boolean both, boolean y, boolean x) {
	}

	/** Keeps the scroll position within the content. */
	protected final void clampScroll() {
		scrollPosX = Math.max(0, Math.min(scrollPosX, getMaxScrollX()));
		scrollPosY = Math.max(0, Math.min(scrollPosY, getMaxScrollY()));
	}

	@Override
	public void scrollTo(int x, int y) {
		int oldX = scrollPosX, oldY = scrollPosY;
		scrollPosX = x;
		scrollPosY = y;
		clampScroll();
		if (scrollPosX != oldX || scrollPosY != oldY) {
			onScrollChanged(scrollPosX, scrollPosY, oldX, oldY);
			updateScrollbars();
			postInvalidate();
		}
	}

	@Override
	public void scrollBy(int dx, int dy) {
		scrollTo(scrollPosX + dx, scrollPosY + dy);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	protected final void updateScrollbars() {
		awakenScrollBars();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return scrollPosX;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return scrollPosY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaler.onTouchEvent(event);
		if (scaler.isInProgress()) {
			return true;
		}
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
