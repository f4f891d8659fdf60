/*
 * Drags the selection-start handle. A scroll recentres the active handle on the finger, chooses a
 * probe y that stays above the cursor handle, and hit-tests it into a new start offset while the
 * end is kept. Lifting the finger over a non-empty selection shows the root view's selection menu.
 */
package com.lanrobex.office.word.gesture2;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.lanrobex.office.word.input.WordView2;

public final class DraggingSelectionStartHandler extends SelectionGestureHandler {

	public DraggingSelectionStartHandler(WordView2 view) {
		super(view);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		final int x = (int) (e2.getX() + view.getScrollX());
		final int y = (int) (e2.getY() + view.getScrollY());

		if (view.activeHandle == null) {
			return false;
		}
		
		Rect bounds = view.activeHandle.copyBounds();
		bounds.offset(-(bounds.centerX() - x), -(bounds.centerY() - y));
		view.activeHandle.setBounds(bounds);

		final int hx = bounds.centerX();
		final int hy1 = bounds.bottom + 2;
		final int hy2 = view.cursorHandle.getBounds().top - 2;

		// Takes the upper of two points: 2 px below the dragged handle's bottom and 2 px above the
		// cursor handle's top. For example, 200 and 180 give 180.
		final int between = Math.min(hy2, hy1);

		final int start = view.layout.layoutRange(hx, between, view.doc, view.layoutState);
		final int end = view.getSelectionEnd();
		// A start past the fixed end is rejected: the selection stays unchanged and the view is
		// only redrawn.
		if (end < start) {
			view.invalidate();
			return true;
		}

		view.setSelection(start, end);

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onUp(MotionEvent event) {
		if (!view.selection.isEmpty()) {
			WordView2 root = getRootView();
			if (root != null)
				root.showSelectionMenu();
		}
		super.onUp(event);
	}

}
