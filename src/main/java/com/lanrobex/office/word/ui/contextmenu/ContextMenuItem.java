/*
 * Models one labelled cell of a horizontal context-menu row. layout() sizes the cell from its text
 * and places it at an x offset, and draw() paints the background in the current press state, then
 * the centred label, then a divider on the right edge unless the cell is the last one.
 */
package com.lanrobex.office.word.ui.contextmenu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class ContextMenuItem {

	/**
	 * Background colour of a cell, NORMAL when idle and PRESSED while touched; the PRESSED colour
	 * is also used for the dividers between cells.
	 */
	public enum ItemState {
		NORMAL(Color.parseColor("#FF2E2F34")), PRESSED(Color.parseColor("#FF616161"));

		int color;

		private ItemState(int color) {
			this.color = color;
		}
	}

	protected String text;
	protected boolean last = false;

	public ContextMenuItem(String text) {
		this.text = text;
	}

	public final void setLast(boolean last) {
		this.last = last;
	}

	public static final class TextMenuItem extends ContextMenuItem {

		private Paint paint = new Paint();
		private float baselineY = 0;
		private float textWidth = 0;
		private int paddingLeft = 20, paddingRight = 20;
		ItemState state = ItemState.NORMAL;
		int index = 0;

		Rect bounds = new Rect();

		public TextMenuItem(String text) {
			super(text);
		}

		protected final void layout(int offset, int top, int bottom) {
			setupPaint();
			textWidth = paint.measureText(text);
			Paint.FontMetrics fm = paint.getFontMetrics();
			paint.setStrokeWidth(2);

			// Example: top 100 and bottom 160 give 30 plus the font descent plus 100, so the
			// baseline sits just below the vertical middle by the descent.
			baselineY = (int) ((bottom - top) / 2 + fm.descent) + top;

			// Cell width is the measured text plus 20 px padding on each side, so a 60 px label
			// yields a 100 px cell.
			float width = textWidth + paddingLeft + paddingRight;

			bounds.set(offset, top, (int) (offset + width), bottom);
		}

		private void setupPaint() {
			paint.setColor(Color.WHITE);
			paint.setTextSize(16);
			paint.setFakeBoldText(true);
			paint.setAntiAlias(true);
		}

		public final void draw(Canvas canvas) {
			paint.setColor(state.color);
			canvas.drawRect(bounds, paint);

			// The paint is shared, so it is reset to white bold text after the background fill
			// changed its colour; the stroke width of 2 set in layout still applies to the
			// divider.
			setupPaint();
			float lining = (bounds.width() - textWidth) / 2.0F;
			canvas.drawText(text, bounds.left + lining, baselineY, paint);

			if (!last) {
				paint.setColor(ItemState.PRESSED.color);
				canvas.drawLine(bounds.right, bounds.top + 8, bounds.right, bounds.bottom - 8, paint);
			}
		}
	}
}
