/*
 * Draws a round color swatch that reacts to touch. Each draw fills a circle with the color, or
 * with light grey and a cross when no color is set. It then overlays a radial gradient whose
 * colors depend on whether the swatch is pressed. The gradients are rebuilt on size changes and
 * cached in two paints, and touch handling tracks the pressed flag and calls the onSwatchClicked
 * hook for subclasses to override.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSwatchView extends View {
	protected final int[] normalGradientColors = { Color.TRANSPARENT,
			Color.TRANSPARENT, 0xffd5d5d5, 0xff919191 };
	protected final int[] pressedGradientColors = { Color.TRANSPARENT,
			Color.TRANSPARENT, 0xfffae18a, 0x0fffec50 };

	protected int color;
	protected Rect bounds = new Rect();
	protected Paint shapePaint = new Paint(0);
	protected Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	protected TextPaint textPaint = new TextPaint();

	protected boolean pressed = false;
	/**
	 * While this flag is false, onDraw shows the no-color sign; setColor does not change it.
	 */
	protected boolean colorSet = false;
	protected boolean selectable = false;

	public ColorSwatchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		shapePaint.setShader(null);

		color = Color.WHITE;
		setFocusable(true);

		setBackgroundColor(Color.TRANSPARENT);

		// update cached gradients objects
		updateGradients();
	}

	// /
	// / Update gradients used on drawing the color swatches
	// /
	private void updateGradients() {
		getDrawingRect(bounds);

		int cx = (bounds.left + bounds.right) / 2;
		int cy = (bounds.top + bounds.bottom) / 2;
		// The overlay radius is two fifths of the width, so a 100 px wide view gets a gradient of
		// radius 40 at its center. While the view has no size yet, r is 0 and the shaders are left
		// as they were.
		int r = bounds.width() * 2 / 5;

		if (r > 0) {
			Shader shader = new RadialGradient(cx, cy, r, normalGradientColors,
					null, Shader.TileMode.CLAMP);
			normalPaint.setShader(shader);
			normalPaint.setStyle(Paint.Style.FILL);

			shader = new RadialGradient(cx, cy, r, pressedGradientColors, null,
					Shader.TileMode.CLAMP);
			pressedPaint.setShader(shader);
			pressedPaint.setStyle(Paint.Style.FILL);
		}
	}

	// /
	// / Size changed
	// /
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		updateGradients();
		invalidate();
	}

	// /
	// / Measure view size
	// /
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored: the view is a square whose side is three times the
		// default font's line spacing.
		int h = getNeededHeight();
		setMeasuredDimension(h, h);
	}

	// /
	// / Get needed view height
	// /
	private int getNeededHeight() {
		textPaint.setTypeface(Typeface.DEFAULT);
		int size = (int) textPaint.getFontSpacing();

		return 3 * size;
	}

	// /
	// / Focus changed
	// /
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		// Losing focus clears the pressed look so the swatch does not stay highlighted.
		if (!gainFocus) {
			pressed = false;
			invalidate();

		}
	}

	// /
	// / Touch event processor
	// /
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();

		int y = (int) event.getY();
		int x = (int) event.getX();

		getDrawingRect(bounds);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (bounds.contains(x, y)) {
				pressed = true;
				invalidate();
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			// A click fires only when a touch that started inside also ends inside. ACTION_UP is
			// always consumed and clears the pressed state.
			if (bounds.contains(x, y) && pressed) {
				onSwatchClicked();
			}
			pressed = false;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging out of the bounds removes the highlight and dragging back in restores it,
			// with a redraw only when the flag changes.
			if (!bounds.contains(x, y) && pressed) {
				pressed = false;
				invalidate();
			} else if (bounds.contains(x, y) && !pressed) {
				pressed = true;
				invalidate();

			}
			return true;
		}

		// ACTION_DOWN outside the bounds, and any action not handled above, is left unconsumed.
		return false;
	}

	protected void onSwatchClicked() {

	}

	// /
	// / Draw view
	// /
	@Override
	protected void onDraw(Canvas canvas) {
		getDrawingRect(bounds);

		int cx, cy, r;

		// Draw color swatch
		shapePaint.setStyle(Paint.Style.FILL);
		if (colorSet) {
			shapePaint.setColor(color);
		} else {
			shapePaint.setColor(0xfff2f2f2);
		}

		cx = (bounds.left + bounds.right) / 2;
		cy = (bounds.top + bounds.bottom) / 2;
		// The swatch circle has a radius of 7/25 of the width, inside the 2/5 overlay. At 100 px
		// wide that is radius 28 under a gradient of radius 40, and the cross arms reach 22 px
		// from the center.
		r = bounds.width() * 7 / 25;

		canvas.drawCircle(cx, cy, r, shapePaint);

		// Draw none color sign
		if (!colorSet) {
			shapePaint.setStyle(Paint.Style.STROKE);
			shapePaint.setColor(0xffd7d7d6);

			int r2 = r * 4 / 5;
			canvas.drawLine(cx - r2, cy - r2, cx + r2, cy + r2, shapePaint);
			canvas.drawLine(cx - r2, cy + r2, cx + r2, cy - r2, shapePaint);
		}

		// Draw gradient overlay
		cx = (bounds.left + bounds.right) / 2;
		cy = (bounds.top + bounds.bottom) / 2;
		r = bounds.width() * 2 / 5;

		Paint paintToUse = pressed ? pressedPaint : normalPaint;

		canvas.drawCircle(cx, cy, r, paintToUse);

	}

	// /
	// / True if user can select this object
	// /
	public final boolean isSelectable() {
		return selectable;
	}

	// /
	// / Get selected color
	// /
	public int getColor() {
		return color;
	}

	// /
	// / set selected color
	// /
	public void setColor(int color) {

		this.color = color;

		invalidate();

	}

}
