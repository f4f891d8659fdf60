/*
 * Builds a fixed 32-colour palette in four rows of eight, maps a tap to a cell, and draws every
 * cell with a blue frame round the chosen one; the selection is an index into the palette, or -1
 * for none.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A palette of swatches, eight a row: greys, then eight hues light, full and dark. A tap selects one. */
public class SimpleColorPickerViewEx extends View {
	private static final int COLUMNS = 8;
	private final int[] palette = new int[COLUMNS * 4];
	private int selected = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SimpleColorPickerViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < COLUMNS; i++) {
			// Greys step from white to black: column 0 is 255, column 3 is 255 - 765/7 = 146,
			// column 7 is 0.
			int grey = 255 - i * 255 / (COLUMNS - 1);
			palette[i] = Color.rgb(grey, grey, grey);
			// Hues sit 45 degrees apart; the rows below are light (saturation 0.35), full, and
			// dark (value 0.5).
			float hue = i * 360f / COLUMNS;
			palette[COLUMNS + i] = Color.HSVToColor(new float[] { hue, 0.35f, 1 });
			palette[2 * COLUMNS + i] = Color.HSVToColor(new float[] { hue, 1, 1 });
			palette[3 * COLUMNS + i] = Color.HSVToColor(new float[] { hue, 1, 0.5f });
		}
		paint.setStrokeWidth(3);
	}

	/** The selected colour, or 0 when none is selected. */
	public int getColor() {
		// Every palette colour is opaque, so 0 never names a swatch.
		return selected < 0 ? 0 : palette[selected];
	}

	/** Selects the swatch of that colour (none when the palette lacks it); redraws when asked. */
	public void selectColor(int color, boolean redraw) {
		selected = -1;
		// Only an exact ARGB match selects; when several match, the last one wins.
		for (int i = 0; i < palette.length; i++)
			if (palette[i] == color)
				selected = i;
		if (redraw)
			invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rows = palette.length / COLUMNS;
		// The max with 1 avoids dividing by zero before layout.
		int col = (int) (event.getX() * COLUMNS / Math.max(getWidth(), 1));
		int row = (int) (event.getY() * rows / Math.max(getHeight(), 1));
		// Only the lifting finger selects; returning true keeps the view receiving the rest of the
		// gesture.
		if (event.getAction() == MotionEvent.ACTION_UP && col >= 0 && col < COLUMNS && row >= 0 && row < rows) {
			selected = row * COLUMNS + col;
			invalidate();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int rows = palette.length / COLUMNS;
		float w = (float) getWidth() / COLUMNS, h = (float) getHeight() / rows;
		for (int i = 0; i < palette.length; i++) {
			float x = (i % COLUMNS) * w, y = (i / COLUMNS) * h;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(palette[i]);
			canvas.drawRect(x + 2, y + 2, x + w - 2, y + h - 2, paint);
			if (i == selected) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.BLUE);
				canvas.drawRect(x + 1, y + 1, x + w - 1, y + h - 1, paint);
			}
		}
	}
}
