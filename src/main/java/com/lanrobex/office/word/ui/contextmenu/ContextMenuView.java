/*
 * Draws a floating row of text items above a given y position and turns a press and release on the
 * same item into a callback with that item's index. setMenuItems builds the items, showAt
 * positions the row and runs the layout, onLayout sizes each item and centres the row,
 * onTouchEvent tracks the pressed and released items, and onDraw paints a rounded backdrop
 * followed by the items. The row rectangle in bounds is shared by layout, hit testing and drawing.
 */
package com.lanrobex.office.word.ui.contextmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.contextmenu.ContextMenuItem.ItemState;
import com.lanrobex.office.word.ui.contextmenu.ContextMenuItem.TextMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷菜单
 */
public final class ContextMenuView extends View {

	private WordViewCallback host;

	public interface ItemClickListener {
		void onItemSelected(int op);
	}

	public ItemClickListener listener;

	private List<TextMenuItem> items = new ArrayList<TextMenuItem>();

	private Paint paint = new Paint();

	private int itemHeight = 60;
	private int menuWidth = 0;
	private int menuTop = 0;
	private Rect bounds = new Rect();

	public ContextMenuView(Context context, WordViewCallback host) {
		super(context);
		this.host = host;
		paint = new Paint();
		paint.setColor(0xFF2E2F34);
		paint.setAntiAlias(true);
	}

	/**
	 * Rebuilds the items in array order; each item's index is its array position, which is the
	 * value later passed to the listener, and only the final item is flagged last so it draws no
	 * divider.
	 */
	public final void setMenuItems(String[] items) {
		this.items.clear();
		for (String item : items) {
			TextMenuItem m = new ContextMenuItem.TextMenuItem(item);
			m.index = this.items.size();
			this.items.add(m);
		}
		if (!this.items.isEmpty()) {
			this.items.get(this.items.size() - 1).setLast(true);
		}
	}

	/**
	 * Places the row 10 px above location: for location 500 and height 60, menuTop is 430 and the
	 * row spans y 430 to 490. The width is the value the host returns from getLayoutIndex(false).
	 */
	public final void showAt(int location) {
		menuTop = location - itemHeight - 10;
		menuWidth = host.getLayoutIndex(false);
		bounds = new Rect(0, menuTop, menuWidth, menuTop + itemHeight);
		onLayout(true, 0, menuTop, bounds.width(), menuTop + itemHeight);
	}

	public final Rect getDrawRect() {
		return bounds;
	}

	public final boolean isMenuVisible() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = menuTop;
		int bottom = top + itemHeight;

		int width = r - l;
		// When the given width is zero or negative the layout is skipped and the item bounds keep
		// their previous values.
		if (width > 0) {
			int offset = 0;
			for (TextMenuItem item : this.items) {
				item.layout(offset, top, bottom);
				offset += item.bounds.width();
			}
			// center the row of items horizontally
			int shift = (width - offset) / 2;
			// Example: a width of 720 and items totalling 300 px give a shift of 210, so the row
			// spans x 210 to 510.
			for (TextMenuItem item : this.items) {
				item.bounds.offset(shift, 0);
			}

			// The row rectangle is narrowed to the items, so touches beside them fall outside it.
			bounds.set(shift, menuTop, offset + shift, menuTop + itemHeight);
			super.onLayout(changed, l, t, r, b);
		}
	}

	/**
	 * the item that was pressed
	 */
	private TextMenuItem pressedItem = null;
	/**
	 * the item that was released
	 */
	private TextMenuItem releasedItem = null;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isMenuVisible()) {
			return false;
		}
		// get screen coordinates relative to host, including the view's scroll offset
		int x = (int) (host.getScrollX() + event.getX());
		int y = (int) (host.getScrollY() + event.getY());

		// A cancelled gesture, or one lifted outside the row, clears the pressed item.
		if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| (event.getAction() == MotionEvent.ACTION_UP && !bounds.contains(x, y))) {
			if (pressedItem != null) {
				pressedItem.state = ItemState.NORMAL;
				pressedItem = null;
				host.invalidate();
			}
			releasedItem = null;
			return false;
		}

		// Down, move and up events outside the row are ignored and leave the press state as it
		// was.
		if (!bounds.contains(x, y)) {
			return false;
		}

		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			for (TextMenuItem m : items) {
				// if item was pressed, mark its state as PRESSED so we can re-draw it
				// that way it changes color
				if (m.bounds.contains(x, y)) {
					m.state = ItemState.PRESSED;
				} else {
					m.state = ItemState.NORMAL;
				}
				// pressedItem keeps its previous value when no item contains the point, so only a
				// hit replaces it.
				pressedItem = m.bounds.contains(x, y) ? m : pressedItem;
			}
			if (pressedItem != null) {
				host.invalidate();
				return true;
			}
			return false;
		}
		// action move
		if (action == MotionEvent.ACTION_MOVE) {
			// Moves are consumed so the rest of the gesture keeps arriving here; the highlight
			// stays on the item first pressed.
			return true;
		}
		// if action has reached the end
		if (action == MotionEvent.ACTION_UP) {
			for (TextMenuItem m : items) {
				// set state to NORMAL so that we can re-draw the item.
				m.state = ItemState.NORMAL;
				releasedItem = m.bounds.contains(x, y) ? m : releasedItem;
			}
			if (releasedItem != null) {
				host.invalidate();
			}
			// A click is reported only when the same item saw both down and up; sliding onto a
			// neighbour restores the colours but fires nothing.
			boolean retVal = false;
			// if item was pressed and released over it, invoke OnItemClick()
			if (releasedItem != null && releasedItem == pressedItem) {
				retVal = true;
				int index = releasedItem.index;
				if (listener != null) {
					listener.onItemSelected(index);
				}
			}
			pressedItem = null;
			releasedItem = null;
			return retVal;
		}
		return false;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (bounds != null && !bounds.isEmpty()) {
			Rect bounds = new Rect(this.bounds);
			// The backdrop reaches 3 px beyond the row on each side with 5 px rounded corners, and
			// it is drawn before the items so they paint over it.
			bounds.left -= 3;
			bounds.top -= 3;
			bounds.right += 3;
			bounds.bottom += 3;
			RectF rect = new RectF(bounds);
			canvas.drawRoundRect(rect, 5, 5, paint);
		}

		for (TextMenuItem mi : this.items) {
			mi.draw(canvas);
		}
		super.onDraw(canvas);
	}

	public final void setOnWordContextMenuItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}
}
