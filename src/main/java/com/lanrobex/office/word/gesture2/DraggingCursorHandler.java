/*
 * Moves the caret by dragging a handle. When the active handle is the view's start handle, a
 * scroll recentres that handle on the finger in document coordinates, with the scroll offsets
 * added. It then maps a point just above the handle into a document offset and collapses the
 * selection there.
 */
package com.lanrobex.office.word.gesture2;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.lanrobex.office.word.input.WordView2;

public final class DraggingCursorHandler extends SelectionGestureHandler {

	public DraggingCursorHandler(WordView2 view) {
		super(view);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		final int x = (int) (e2.getX() + view.getScrollX());
		final int y = (int) (e2.getY() + view.getScrollY());

		// Any other active handle, including null, leaves the scroll unconsumed by returning
		// false.
		if (view.activeHandle != view.startHandle) {
			return false;
		}
		
		Rect bounds = view.activeHandle.copyBounds();
		// Shifts the rectangle so its centre lands on the finger. For example, centre x 100 and
		// finger x 130 give an offset of +30, so the new centre x is 130.
		bounds.offset(-(bounds.centerX() - x), -(bounds.centerY() - y));
		view.activeHandle.setBounds(bounds);

		final int hx = bounds.centerX();
		// Samples 2 px above the handle's top edge, so the layout hit-test point lies outside the
		// handle's own rectangle.
		final int hy1 = bounds.top - 2;
		final int point = view.layout.layoutRange(hx, hy1, view.doc, view.layoutState);
		view.setSelection(point, point);

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

}
