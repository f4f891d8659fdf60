/*
 * Drags the selection-end handle. A scroll recentres the active handle on the finger, picks a
 * probe y from both handles, and hit-tests it into a new end offset while the selection start
 * stays fixed. Lifting the finger over a non-empty selection asks the root view to show the
 * selection menu.
 */
package com.lanrobex.office.word.gesture2;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.lanrobex.office.word.input.WordView2;

public final class DraggingSelectionEndHandler extends SelectionGestureHandler {

	public DraggingSelectionEndHandler(WordView2 view) {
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
		final int hy1 = bounds.top - 2;
		final int hy2 = view.endHandle.getBounds().bottom + 2;

		// Takes the lower of two points: 2 px above the dragged handle's top and 2 px below the
		// end handle's bottom. For example, 300 and 340 give 340.
		final int between = Math.max(hy2, hy1);

		int end;
		final int start = view.getSelectionStart();
		// Past the layout's anchor y the end snaps to the layout end without a hit-test.
		if (between > view.layout.getAnchor()) {
			end = view.layout.getEnd();
		} else {
			end = view.layout.layoutRange(hx, between, view.doc, view.layoutState);
		}

		// An end before the start would invert the range, so the selection is left as it was. Only
		// a redraw is requested, and true still marks the scroll consumed.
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
