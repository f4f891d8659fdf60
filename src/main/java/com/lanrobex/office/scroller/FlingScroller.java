package com.lanrobex.office.scroller;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * Scrolls on after a fling, slowing down at a constant rate, within bounds; one axis scroller
 * for x and one for y.
 */
public final class FlingScroller {
	/** Deceleration in pixels per second squared, scaled by the screen density. */
	private final float deceleration;
	public final AxisScroller scrollerX = new AxisScroller();
	public final AxisScroller scrollerY = new AxisScroller();

	public FlingScroller(Context context) {
		deceleration = 2000 * context.getResources().getDisplayMetrics().density;
	}

	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
		long now = AnimationUtils.currentAnimationTimeMillis();
		scrollerX.fling(startX, velocityX, minX, maxX, deceleration, now);
		scrollerY.fling(startY, velocityY, minY, maxY, deceleration, now);
	}

	/**
	 * Moves both axes to where they are now; false once both have stopped.
	 */
	public boolean computeScrollOffset() {
		if (isFinished())
			return false;
		long now = AnimationUtils.currentAnimationTimeMillis();
		scrollerX.update(now);
		scrollerY.update(now);
		return true;
	}

	public boolean isFinished() {
		return scrollerX.finished && scrollerY.finished;
	}

	public void abortAnimation() {
		scrollerX.finish();
		scrollerY.finish();
	}

	/**
	 * One axis of a fling.
	 */
	public static final class AxisScroller {
		private int start;
		private int current;
		private int end;
		private float velocity;
		private float deceleration;
		private long startTime;
		private long duration;
		boolean finished = true;

		public static int getCurrentPosition(AxisScroller scroller) {
			return scroller.current;
		}

		void fling(int start, int velocity, int min, int max, float deceleration, long now) {
			this.start = this.current = start;
			this.velocity = velocity;
			this.deceleration = Math.signum(velocity) * deceleration;
			this.startTime = now;
			this.duration = velocity == 0 ? 0 : (long) (1000 * Math.abs(velocity) / deceleration);
			float distance = velocity == 0 ? 0 : velocity * velocity / (2 * deceleration) * Math.signum(velocity);
			this.end = Math.max(min, Math.min(max, Math.round(start + distance)));
			this.finished = duration == 0;
		}

		void update(long now) {
			if (finished)
				return;
			float t = Math.min(now - startTime, duration) / 1000f;
			int position = Math.round(start + velocity * t - deceleration * t * t / 2);
			current = start <= end ? Math.min(end, position) : Math.max(end, position);
			if (now - startTime >= duration || current == end)
				finish();
		}

		void finish() {
			if (!finished)
				current = end;
			finished = true;
		}
	}
}
