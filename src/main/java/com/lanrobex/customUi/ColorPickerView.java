package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A palette of 40 colours in 8 columns; a tap picks one, which is framed. getColor gives the
 * picked colour, 0 when none is picked.
 */
public class ColorPickerView extends View {
	protected static final int[] PALETTE = { 0xff000000, 0xff993300, 0xff333300, 0xff003300, 0xff003366, 0xff000080,
			0xff333399, 0xff333333, 0xff800000, 0xffff6600, 0xff808000, 0xff008000, 0xff008080, 0xff0000ff, 0xff666699,
			0xff808080, 0xffff0000, 0xffff9900, 0xff99cc00, 0xff339966, 0xff33cccc, 0xff3366ff, 0xff800080, 0xff969696,
			0xffff00ff, 0xffffcc00, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff00ccff, 0xff993366, 0xffc0c0c0, 0xffff99cc,
			0xffffcc99, 0xffffff99, 0xffccffcc, 0xffccffff, 0xff99ccff, 0xffcc99ff, 0xffffffff };
	private static final int COLUMNS = 8;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / (float) COLUMNS;
		float h = getHeight() / (float) (PALETTE.length / COLUMNS);
		for (int i = 0; i < PALETTE.length; i++) {
			float x = (i % COLUMNS) * w, y = (i / COLUMNS) * h;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(PALETTE[i]);
			canvas.drawRect(x + 2, y + 2, x + w - 2, y + h - 2, paint);
			if (PALETTE[i] == color) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				paint.setColor(Color.rgb(0xff, 0x99, 0x00));
				canvas.drawRect(x + 1, y + 1, x + w - 1, y + h - 1, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
			int column = (int) (event.getX() * COLUMNS / getWidth());
			int row = (int) (event.getY() * (PALETTE.length / COLUMNS) / getHeight());
			int i = Math.max(0, Math.min(PALETTE.length - 1, row * COLUMNS + Math.max(0, Math.min(COLUMNS - 1, column))));
			setColor(PALETTE[i]);
		}
		return true;
	}
}
