package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour field: hue runs left to right; from the top, colours go from white to full strength
 * at the middle and on to black at the bottom. A touch picks the colour under it.
 */
public class ColorPickerView extends View {
	private int color = Color.BLACK;
	private Bitmap field;
	private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		marker.setStyle(Paint.Style.STROKE);
		marker.setStrokeWidth(2);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	private static int colorAt(float x, float y) {
		float[] hsv = { 360 * Math.min(Math.max(x, 0), 1), Math.min(Math.max(2 * y, 0), 1), Math.min(Math.max(2 - 2 * y, 0), 1) };
		return Color.HSVToColor(hsv);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		field = null;
		if (w > 0 && h > 0) {
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					pixels[y * w + x] = colorAt((float) x / w, (float) y / h);
			field = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getWidth() == 0 || getHeight() == 0)
			return false;
		setColor(colorAt(event.getX() / getWidth(), event.getY() / getHeight()));
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (field != null)
			canvas.drawBitmap(field, 0, 0, null);
		// the chosen colour, in a frame that stays visible on light and dark parts of the field
		marker.setStyle(Paint.Style.FILL);
		marker.setColor(color);
		canvas.drawRect(4, 4, 36, 36, marker);
		marker.setStyle(Paint.Style.STROKE);
		marker.setColor(Color.GRAY);
		canvas.drawRect(4, 4, 36, 36, marker);
	}
}
