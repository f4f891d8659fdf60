/*
 * Carries on a shape drag that SelectionGestureHandler.onDown began, reading the geometry, hit
 * handle and start edge that onDown stored on touchController. onScroll applies each step: Center
 * translates the shape and moves the caret along, Rotate turns it, and the edge and corner handles
 * resize it against their anchor points. onUp then closes the matching move, rotate or resize and
 * refreshes the selection. Nothing here sets touchController, so onDown has to have run first.
 */
package com.lanrobex.office.word.gesture2;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.lanrobex.office.word.drawing.ShapeGeometry;
import com.lanrobex.office.word.drawing.ShapeHandle;
import com.lanrobex.office.word.input.WordGestureListener.ScrollEdge;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.util.SystemUtils;

/**
 * Registry slot for DragginShapeImage; all other behavior comes from SelectionGestureHandler.
 * Continues a drag that SelectionGestureHandler.onDown started on a shape handle: it moves,
 * rotates or resizes the current geometry.
 */
public final class ShapeDragGestureHandler extends SelectionGestureHandler {

	public ShapeDragGestureHandler(WordView2 view) {
		super(view);
	}
	
	@Override
	public final void onUp(MotionEvent e) {
		final ShapeGeometry geometry = touchController.currentStyle;
		ShapeHandle hitHandle = touchController.touchMode;

		if (hitHandle == ShapeHandle.Center) {
			geometry.endMove();
		} else if (hitHandle == ShapeHandle.Rotate) {
			geometry.endRotate();
		} else if (hitHandle.resizable) {
			geometry.endResize();
		}
		hitHandle = ShapeHandle.None;

		view.refreshSelection(false);
	}
	
	@Override
	public final boolean onScroll(MotionEvent e2, MotionEvent e1, float distanceX, float distanceY) {
		// The touch position is taken from the parameter named e1, the second one, and converted
		// to content coordinates.
		int x = (int) (e1.getX() + view.getScrollX());
		int y = (int) (e1.getY() + view.getScrollY());
		
		final ShapeGeometry geometry = touchController.currentStyle;
		final ShapeHandle hitHandle = touchController.touchMode;
		final ScrollEdge hitEdge = touchController.scrollEdge;

		float dx = distanceX;
		float dy = distanceY;

		final Rect r = geometry.getBounds();
		final Point[] points = geometry.getPoints();
		// When the handle is not resizable or the bounds are empty, the step is ignored and true
		// is still returned.
		if (hitHandle.resizable && !r.isEmpty()) {
			Point anchorX = hitHandle.xAnchor >= 0 ? points[hitHandle.xAnchor] : new Point(x, y);
			Point anchorY = hitHandle.yAnchor >= 0 ? points[hitHandle.yAnchor] : new Point(x, y);
			// When an anchor index is negative the anchor is the touch point itself, so that
			// distance is 0.
			float anchorXDistance = SystemUtils.distance(x, y, anchorX.x, anchorX.y);
			float anchorYDistance = SystemUtils.distance(x, y, anchorY.x, anchorY.y);
			view.lastTouchPoint.set(x, y);
			if (hitHandle == ShapeHandle.Center) {
				// The scroll distances are negated, e.g. distanceX 5 and distanceY -3 translate
				// the shape by (-5, 3).
				geometry.translate(-(int) dx, -(int) dy);
				view.invalidate();

				// While moving, the view scrolls to the layout position at the touch x, two pixels
				// above the menu icon, which the view draws two pixels above the touch cursor.
				final int menuBarHeight = y - view.cursorDrawable.getIntrinsicHeight() / 2
						- view.menuIconDrawable.getIntrinsicHeight() - 4;
				// For example, y 800 with a cursor height of 40 and a menu icon height of 30 gives
				// 800 - 20 - 30 - 4 = 746.
				final int p = view.getLayoutPosition(x, menuBarHeight);
				view.setSelection(p, p);
			} else {
				if (hitHandle == ShapeHandle.Rotate) {
					// Rotates by the angle of the touch about the Center's opposite point minus
					// the angle of the handle's opposite point about it.
					final Point anchor = points[ShapeHandle.Center.oppositeIndex];
					final Point bAnchor = points[hitHandle.oppositeIndex];
					geometry.rotate(SystemUtils.angleBetween(new Point(x, y), anchor) -
							SystemUtils.angleBetween(bAnchor, anchor));
				} else if (hitHandle == ShapeHandle.TopMid) {
					// If the touch has crossed to the other side of the vertical anchor from where
					// the drag started (below it after AT_TOP, above it after AT_BOTTOM), only
					// resizeAlong runs with the distance to the vertical anchor. For example,
					// anchorY.y 300, a start of AT_TOP and y now 320 take that path. Otherwise
					// resizeBoth runs.
					if (hitEdge == ScrollEdge.AT_TOP) {
						if (y > anchorY.y) {
							geometry.resizeAlong(hitHandle, (int) anchorYDistance);
						} else {
							geometry.resizeBoth(hitHandle, (int) anchorXDistance, (int) anchorYDistance);
						}
					} else if (hitEdge == ScrollEdge.AT_BOTTOM) {
						if (y < anchorY.y) {
							geometry.resizeAlong(hitHandle, (int) anchorYDistance);
						} else {
							geometry.resizeBoth(hitHandle, (int) anchorXDistance, (int) anchorYDistance);
						}
					}
				} else if (hitHandle == ShapeHandle.BottomMid) {
					if (hitEdge == ScrollEdge.AT_TOP) {
						if (y > anchorY.y) {
							geometry.resizeAlong(hitHandle, (int) anchorYDistance);
						} else {
							geometry.resizeBoth(hitHandle, (int) anchorXDistance, (int) anchorYDistance);
						}
					} else if (hitEdge == ScrollEdge.AT_BOTTOM) {
						if (y < anchorY.y) {
							geometry.resizeAlong(hitHandle, (int) anchorYDistance);
						} else {
							geometry.resizeBoth(hitHandle, (int) anchorXDistance, (int) anchorYDistance);
						}
					}
				} else if (hitHandle == ShapeHandle.LeftMid) {
					// The horizontal counterpart: crossing the x anchor calls resizeOpposite with
					// the distance to the horizontal anchor. With scrollEdge left as UNKOWN, no
					// mid-edge handle resizes.
					if (hitEdge == ScrollEdge.AT_LEFT) {
						if (x > anchorX.x) {
							geometry.resizeOpposite(hitHandle, (int) anchorXDistance);
						} else {
							geometry.resizeBoth(hitHandle, (int) anchorXDistance, (int) anchorYDistance);
						}
					} else if (hitEdge == ScrollEdge.AT_RIGHT) {
						if (x < anchorX.x) {
							geometry.resizeOpposite(hitHandle, (int) anchorXDistance);
						} else {
							geometry.resizeBoth(hitHandle, (int) anchorXDistance, (int) anchorYDistance);
						}
					}
				} else if (hitHandle == ShapeHandle.RightMid) {
					if (hitEdge == ScrollEdge.AT_LEFT) {
						if (x > anchorX.x) {
							geometry.resizeOpposite(hitHandle, (int) anchorXDistance);
						} else {
							geometry.resizeBoth(hitHandle, (int) anchorXDistance, (int) anchorYDistance);
						}
					} else if (hitEdge == ScrollEdge.AT_RIGHT) {
						if (x < anchorX.x) {
							geometry.resizeOpposite(hitHandle, (int) anchorXDistance);
						} else {
							geometry.resizeBoth(hitHandle, (int) anchorXDistance, (int) anchorYDistance);
						}
					}
				} else {
					// Corner and other resizable handles scale on both axes from the two anchor
					// distances.
					geometry.resizeBoth(hitHandle, (int) anchorXDistance, (int) anchorYDistance);
				}
				view.invalidate();
			}
		}

		return true;
	}
}
