/*
 * A thin vertical scroll bar that draws its thumb at value's share of max. A touch moves the
 * thumb, sets value and reports it to the listener. A max of zero or less hides the thumb and lets
 * touches pass through.
 */
package com.lanrobex.office.word.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar whose thumb shows the scroll position within [0, max]; dragging the thumb reports
 * the position under the finger.
 */
public final class QuickScrollBar extends View {

	public interface QuickScrollChangeListener {
		void onScrollPosition(int value);
	}

	private final Paint thumbPaint = new Paint();
	private final int thumbHeight;
	private final int barWidth;
	private int max;
	private int value;
	private QuickScrollChangeListener listener;

	public QuickScrollBar(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		thumbHeight = (int) (40 * density);
		barWidth = (int) (16 * density);
		thumbPaint.setColor(Color.rgb(0x60, 0x7d, 0x8b));
		setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
	}

	public void setQuickScrollChangeListener(QuickScrollChangeListener listener) {
		this.listener = listener;
	}

	public void setMax(int max) {
		this.max = Math.max(0, max);
		invalidate();
	}

	public void setCurrentValue(int value) {
		this.value = value;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is fixed at 16 dp, and the height comes from the parent's measure spec.
		setMeasuredDimension(barWidth, getDefaultSize(0, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (max > 0) {
			// The thumb travels the height minus its own height, and the long keeps the product
			// from overflowing. Value is clamped to [0, max] here, not in its setter. For example,
			// height 440, thumb 40, max 100 and value 50 give top 200.
			int top = (int) ((long) (getHeight() - thumbHeight) * Math.max(0, Math.min(value, max)) / max);
			canvas.drawRect(0, top, getWidth(), top + thumbHeight, thumbPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (max <= 0) {
			return false;
		}
		float range = Math.max(1, getHeight() - thumbHeight);
		// This centres the thumb on the finger and clamps y to [0, range]. Range is at least 1, so
		// the division is never by zero. For example, height 440, thumb 40, max 100 and a touch at
		// 220 give y 200 and value 50.
		float y = Math.max(0, Math.min(range, event.getY() - thumbHeight / 2f));
		value = (int) (y / range * max);
		invalidate();
		if (listener != null) {
			listener.onScrollPosition(value);
		}
		return true;
	}
}
