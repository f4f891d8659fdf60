/*
 * Abstract view that turns touch input into scrolling, flinging, pinch zoom, double taps and
 * page-flip swipes. It keeps its own scroll position, clamped to the bounds the subclass reports.
 * onTouchEvent pans a single pointer by its movement since the previous event. With two pointers
 * it pans by the midpoint shift or, when canScaleTo agrees, zooms around the midpoint. A fast
 * release starts a FlingScroller that computeScroll steps on each redraw, and changes are reported
 * to a ScrollListener. Swipes that keep pushing past an edge by more than a fifth of the view call
 * canFlipNext or canFlipPrevious on release.
 */
package com.lanrobex.office.powerpoint.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanrobex.office.listener.ScrollListener;
import com.lanrobex.office.scroller.FlingScroller;

import proguard.annotation.Keep;
import proguard.annotation.KeepName;

@KeepName
public abstract class MotionDetectorView extends View {

	/**
	 * FLIP_ORIENTATION_AUTO is the value for horizontal flipping: setHorizontallyFlipPage and
	 * portrait auto mode both select it, and any value other than FLIP_ORIENTATION_VERTICAL
	 * measures flips along x.
	 */
	private static final int FLIP_ORIENTATION_AUTO = 1;

	private static final int FLIP_ORIENTATION_VERTICAL = 2;

	/**
	 * DRAGGING is set while a finger moves the content and FLINGING while the scroller animates.
	 * IDLE marks the final scroller step, and STATIONARY is the resting state that both return to.
	 */
	private static final int SCROLL_STATE_STATIONARY = 0;

	private static final int SCROLL_STATE_DRAGGING = 1;

	private static final int SCROLL_STATE_FLINGING = 2;

	private static final int SCROLL_STATE_IDLE = 3;

	/**
	 * The scroll position is kept here instead of in the View's own scroll fields. computeScroll,
	 * scrollTo and the scrollbar methods all read it, and clampScroll keeps it within 0 to max
	 * minus 1.
	 */
	protected int scrollX;

	protected int scrollY;

	// Multi-touch parameters.

	private final PointF[] touchPoints = new PointF[] { new PointF(),
			new PointF() };

	/**
	 * Span between the two pointers at the last handled event; each pinch step divides the new
	 * span by it to get the scale factor.
	 */
	private float lastPinchDistance;

	/**
	 * Midpoint of the two pointers at the last handled event, used to turn midpoint movement into
	 * panning.
	 */
	private PointF lastMidpoint;

	// Fling parameters.

	private int minFlingVelocity;

	private VelocityTracker velocityTracker;

	private FlingScroller scroller = new FlingScroller(getContext());

	private int scrollState = SCROLL_STATE_STATIONARY;

	/**
	 * Never null: it defaults to ScrollListener.EMPTY and setScrollListener maps null back to it,
	 * so notifications need no null check.
	 */
	private ScrollListener scrollListener = ScrollListener.EMPTY;

	/**
	 * Signed distance pushed along the flip axis during the current drag; setNextPageRequest
	 * accumulates it and resetTouchState clears it after each release or cancel.
	 */
	private int pendingPageOffset;

	/**
	 * Captured at ACTION_DOWN: atNearEdge when scrolled to 0 along the flip axis, atFarEdge when
	 * at the clamped maximum.
	 */
	private boolean atNearEdge;

	private boolean atFarEdge;

	/**
	 * Updated on every single-pointer move, so it holds the previous pointer position and each
	 * move pans by the step since then.
	 */
	private float touchDownX;

	private float touchDownY;

	/**
	 * A fifth of the view's width or height along the flip axis, in pixels; recomputed whenever
	 * the size or flip orientation changes.
	 */
	private int flipThreshold;

	private int flipOrientation;

	/*
	 * \ ======================================================================
	 * === Constructors.
	 * ===============================================================
	 * 
	 * \ ======================================================================
	 * ===
	 */

	public MotionDetectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
		// Releases slower than this scaled minimum, in pixels per second, on both axes are treated
		// as plain releases rather than flings.
		minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
		// The view is not laid out yet, so getWidth and getHeight are 0 here and the threshold
		// stays 0 until onSizeChanged recomputes it.
		setAutoDirectionFlipPage();
	}

	@Keep
	public void setVerticallyFlipPage() {
		flipOrientation = FLIP_ORIENTATION_VERTICAL;
		updateFlipThreshold(getWidth(), getHeight());
	}

	@Keep
	public void setHorizontallyFlipPage() {
		flipOrientation = FLIP_ORIENTATION_AUTO;
		updateFlipThreshold(getWidth(), getHeight());
	}

	@Keep
	public void setAutoDirectionFlipPage() {
		// Landscape flips pages vertically; portrait flips them horizontally.
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			flipOrientation = FLIP_ORIENTATION_VERTICAL;
		} else {
			flipOrientation = FLIP_ORIENTATION_AUTO;
		}
		updateFlipThreshold(getWidth(), getHeight());
	}

	private void updateFlipThreshold(int WIDTH, int HEIGHT) {
		if (flipOrientation == FLIP_ORIENTATION_VERTICAL) {
			float pageHeight = HEIGHT;
			// Example: a 1000 pixel tall view needs more than 200 pixels of edge overscroll to
			// flip.
			flipThreshold = (int) (pageHeight * 0.2f);
		} else {
			float pageWidth = WIDTH;
			flipThreshold = (int) (pageWidth * 0.2f);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateFlipThreshold(w, h);
	}

	/*
	 * \ ======================================================================
	 * === Scrolling with View.
	 * =====================================================
	 * 
	 * \ ======================================================================
	 * ===
	 */

	@Override
	protected int computeHorizontalScrollOffset() {
		return scrollX;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return getMaxScrollX();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return scrollY;
	}

	@Override
	protected int computeVerticalScrollRange() {
		return getMaxScrollY();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// The state is set before scrollTo so that the final step, marked IDLE, makes scrollTo
			// notify the listener even when the position did not change.
			scrollState = (scroller.isFinished() ? SCROLL_STATE_IDLE
					: SCROLL_STATE_FLINGING);
			int x = FlingScroller.AxisScroller.getCurrentPosition(scroller.scrollerX);
			int y = FlingScroller.AxisScroller.getCurrentPosition(scroller.scrollerY);
			scrollTo(x, y);

			// Once the scroller has finished, return to a neutral state.
			if (scrollState == SCROLL_STATE_IDLE) {
				scrollState = SCROLL_STATE_STATIONARY;
			}
			// Each redraw calls computeScroll again, which advances the fling one more step.
			postInvalidate();
		} else {
			// Once the scroller is done, a leftover FLINGING or IDLE state is reset and reported
			// once; a drag in progress is left alone.
			if (scrollState != SCROLL_STATE_STATIONARY
					&& scrollState != SCROLL_STATE_DRAGGING) {
				scrollState = SCROLL_STATE_STATIONARY;
				scrollListener.onScrollChanged();
			}
		}
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = (listener == null) ? ScrollListener.EMPTY
				: listener;
	}

	@Override
	public void scrollBy(int dx, int dy) {
		scrollTo(scrollX + dx, scrollY + dy);
	}

	@Override
	public void scrollTo(int x, int y) {

		int oldScrollX = scrollX;
		int oldScrollY = scrollY;
		scrollX = x;
		scrollY = y;
		// Clamping happens before the comparison, so a request beyond the bounds that lands on the
		// current position counts as no change.
		clampScroll();
		boolean fireEvent = (scrollState == SCROLL_STATE_IDLE);
		if (scrollX != oldScrollX || scrollY != oldScrollY) {
			postInvalidate();
			fireEvent = true;
		} else {
			// When the position does not move, for instance when a fling pushes into an edge, the
			// running scroller animation is stopped.
			scroller.abortAnimation();
		}

		if (fireEvent) {
			scrollListener.onScrollChanged();
		}
	}

	protected final void clampScroll() {
		int maxScrollX = getMaxScrollX();
		int maxScrollY = getMaxScrollY();
		// The upper bound is checked first, then the lower. Example: with a max of 100, x is
		// limited to 0..99; with a max of 0, the first test sets -1 and the second brings it back
		// to 0.
		if (scrollX >= maxScrollX)
			scrollX = maxScrollX - 1;
		if (scrollX < 0)
			scrollX = 0;

		if (scrollY >= maxScrollY)
			scrollY = maxScrollY - 1;
		if (scrollY < 0)
			scrollY = 0;
	}

	/*
	 * \ ======================================================================
	 * === Touch events.
	 * ===============================================================
	 * 
	 * \ ======================================================================
	 * ===
	 */

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The tracker is obtained lazily and recycled on ACTION_UP or ACTION_CANCEL, so each gesture
		// has its own velocity history.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		// Check if we're multi-touch. If so, don't worry about single touch.
		boolean multiTouch = isMultiTouchEnabled();

		// Parse touch positions.
		int pointerCount = MotionEventCompat.getPointerCount(event);
		// Pointer 0 always drives panning. Pointer 1 is read only when multi-touch is enabled and
		// a second pointer is down; otherwise the event is handled as single-touch.
		touchPoints[0].set(MotionEventCompat.getX(event, 0), MotionEventCompat.getY(event, 0));
		if (multiTouch) {
			if (pointerCount > 1) {
				touchPoints[1].set(MotionEventCompat.getX(event, 1), MotionEventCompat.getY(event, 1));
			} else {
				multiTouch = false;
			}
		}

		// Handle touch action.
		int action = MotionEventCompat.getActionMasked(event);
		float x = touchPoints[0].x;
		float y = touchPoints[0].y;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// onTouchBegin runs on each down, up and pointer change, so the subclass can drop
			// state tied to the previous phase.
			onTouchBegin();
			// A new touch stops any fling in progress.
			scroller.abortAnimation();
			touchDownX = x;
			touchDownY = y;
			if (flipOrientation == FLIP_ORIENTATION_VERTICAL) {
				// Edges are judged from where the content rests when the touch starts; max minus 1
				// is the highest position clampScroll allows.
				atFarEdge = !(scrollY < getMaxScrollY() - 1);
				atNearEdge = !(scrollY > 0);
			} else {
				atFarEdge = !(scrollX < getMaxScrollX() - 1);
				atNearEdge = !(scrollX > 0);
			}

			// Detect double tap.
			long time = System.nanoTime();
			// Two downs less than 300 ms apart (300 million nanoseconds, which still fits in an
			// int) count as a double tap.
			if ((time - lastTapTime) < (300 * 1000000)) {
				onDoubleTap();
			}
			lastTapTime = time;
			break;
		case MotionEvent.ACTION_UP:
			onTouchBegin();
			// Velocity in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			int xVelocity = (int) velocityTracker.getXVelocity();
			int yVelocity = (int) velocityTracker.getYVelocity();
			if ((Math.abs(xVelocity) > minFlingVelocity)
					|| (Math.abs(yVelocity) > minFlingVelocity)) {
				// The signs are flipped because content scrolls opposite to the finger: a
				// rightward swipe flings toward a smaller scrollX.
				xVelocity = -xVelocity;
				yVelocity = -yVelocity;
				scroller.fling(scrollX, scrollY, xVelocity, yVelocity, 0,
						getMaxScrollX(), 0, getMaxScrollY());
				invalidate();
			} else if (scrollState == SCROLL_STATE_DRAGGING) {
				scrollState = SCROLL_STATE_STATIONARY;
				scrollListener.onScrollChanged();
			}

			// Clear our velocity tracker.
			velocityTracker.recycle();
			velocityTracker = null;

			try {
				// Example: with a 200 pixel threshold, a drag that began at the far edge and
				// pushed another 250 pixels forward cancels the fling just started and asks to
				// flip to the next page.
				if (atFarEdge && pendingPageOffset > flipThreshold) {
					// Cancel more scrolling.
					scroller.abortAnimation();
					canFlipNext();
				} else if (atNearEdge && -pendingPageOffset > flipThreshold) {
					scroller.abortAnimation();
					canFlipPrevious();
				}
			} finally {
				// The finally block resets the edge flags and the pending offset even if a flip
				// callback throws.
				resetTouchState();
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel ends a drag without flinging or page flipping.
			if (scrollState == SCROLL_STATE_DRAGGING) {
				scrollState = SCROLL_STATE_STATIONARY;
				scrollListener.onScrollChanged();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			resetTouchState();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onTouchBegin();
			if (multiTouch) {
				// Re-basing the span and midpoint keeps the next pinch step from comparing against
				// the previous pointer pair.
				lastPinchDistance = getPointerSpan(touchPoints);
				lastMidpoint = getPointerMidpoint(touchPoints);
			} else {
				lastPinchDistance = 0.0f;
			}
			// When one of two fingers lifts, the anchor moves to the finger that stays, so the
			// next single-pointer move pans by that finger's own motion instead of jumping.
			if (pointerCount == 2) {
				if (MotionEventCompat.getActionIndex(event) == 0) {
					touchDownX = MotionEventCompat.getX(event, 1);
					touchDownY = MotionEventCompat.getY(event, 1);
				} else {
					touchDownX = MotionEventCompat.getX(event, 0);
					touchDownY = MotionEventCompat.getY(event, 0);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			onTouchBegin();
			if (multiTouch) {
				lastPinchDistance = getPointerSpan(touchPoints);
				lastMidpoint = getPointerMidpoint(touchPoints);
			} else {
				lastPinchDistance = 0.0f;
				lastMidpoint = new PointF();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (multiTouch) {
				float pinchDistance = getPointerSpan(touchPoints);
				PointF midpoint = getPointerMidpoint(touchPoints);
				// The scale is the span ratio since the last accepted step. Changes under 10
				// pixels, or scales that canScaleTo rejects, fall through to pure panning.
				float scale = pinchDistance / lastPinchDistance;
				if (Math.abs(lastPinchDistance - pinchDistance) >= 10
						&& canScaleTo(scale)) {
					// Adjust scroll position to account for new zoom.
					int dx = (int) ((midpoint.x - lastMidpoint.x * scale) - (scale - 1)
							* scrollX);
					int dy = (int) ((midpoint.y - lastMidpoint.y * scale) - (scale - 1)
							* scrollY);
					lastMidpoint = midpoint;
					lastPinchDistance = pinchDistance;
					if (dx != 0 || dy != 0) {
						scrollState = SCROLL_STATE_DRAGGING;
						scrollBy(-dx, -dy);
					}
					onPinchScale(scale, true);
				} else {
					// Below the zoom threshold the pair pans by the midpoint shift and the span is
					// re-based, so small changes never add up into a later zoom.
					int dx = (int) (midpoint.x - lastMidpoint.x);
					int dy = (int) (midpoint.y - lastMidpoint.y);
					lastMidpoint = midpoint;
					lastPinchDistance = pinchDistance;
					if (dx != 0 || dy != 0) {
						scrollState = SCROLL_STATE_DRAGGING;
						scrollBy(-dx, -dy);
					}
				}
			} else {
				// Pan horizontally and vertically.
				int dx = (int) (touchDownX - x);
				// Moving the finger left gives a positive dx and scrolls right, so the content
				// follows the finger.
				int dy = (int) (touchDownY - y);
				touchDownX = x;
				touchDownY = y;
				if (dx != 0 || dy != 0) {
					scrollState = SCROLL_STATE_DRAGGING;
					scrollBy(dx, dy);
				}
				// Only movement along the flip axis feeds the page-flip offset.
				if (flipOrientation == FLIP_ORIENTATION_VERTICAL) {
					setNextPageRequest(dy);
				} else {
					setNextPageRequest(dx);
				}
			}
			break;
		}
		// Every event is consumed so the view keeps receiving the rest of the gesture.
		return true;
	}

	private static float getPointerSpan(PointF[] touchPoints) {
		float spanX = touchPoints[0].x - touchPoints[1].x;
		float spanY = touchPoints[0].y - touchPoints[1].y;
		return (float) Math.sqrt(spanX * spanX + spanY * spanY);
	}

	private static PointF getPointerMidpoint(PointF[] touchPoints) {
		float midpointX = (touchPoints[0].x + touchPoints[1].x) / 2;
		float midpointY = (touchPoints[0].y + touchPoints[1].y) / 2;
		return new PointF(midpointX, midpointY);
	}

	/**
	 * Asked before each pinch step with that step's scale ratio; returning false turns the step
	 * into panning.
	 */
	protected abstract boolean canScaleTo(float scale);

	protected void onPinchScale(float scale, boolean done) {
		// Nothing.
	}

	protected void onTouchBegin() {
		// Nothing.
	}

	protected void onDoubleTap() {
		// Nothing.
	}

	/**
	 * nanoTime of the previous ACTION_DOWN, used for double-tap timing.
	 */
	private long lastTapTime;

	/**
	 * Accumulates movement while it keeps one direction; a reversal resets it to 0, and the next
	 * move starts a new run. Example: +30 then +20 gives 50, then -5 gives 0, then -5 again gives
	 * -5.
	 */
	private void setNextPageRequest(int yOffset) {

		if (pendingPageOffset == 0) {

			pendingPageOffset += yOffset;

		} else if (pendingPageOffset > 0) {

			if (yOffset >= 0) {
				pendingPageOffset += yOffset;
			} else {
				pendingPageOffset = 0;
			}
		} else {
			if (yOffset <= 0) {
				pendingPageOffset += yOffset;
			} else {
				pendingPageOffset = 0;
			}
		}

	}

	private void resetTouchState() {
		atFarEdge = false;
		atNearEdge = false;
		pendingPageOffset = 0;
	}

	/**
	 * Called on release after a backward push past the threshold at the near edge; canFlipNext is
	 * the forward counterpart at the far edge.
	 */
	protected boolean canFlipPrevious() {
		// Do nothing;
		return false;
	}

	protected boolean canFlipNext() {
		// Do nothing;
		return false;
	}

	/*
	 * \ ======================================================================
	 * === Support for multi-touch.
	 * ========================================================
	 * 
	 * \ ======================================================================
	 * ===
	 */

	/**
	 * @return The max horizontal scroll distance.
	 */
	public abstract int getMaxScrollX();

	/**
	 * @return The max vertical scroll distance.
	 */
	public abstract int getMaxScrollY();

	/**
	 * Determines if multi-touch is currently enabled.
	 * 
	 * @return <tt>true</tt> if multi-touch is enabled, or <tt>false</tt>
	 *         otherwise.
	 */
	public abstract boolean isMultiTouchEnabled();

}
