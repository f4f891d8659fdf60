/*
 * Routes gestures into the text inside a shape. Once a touch hits a shape, that shape's
 * GeometryView becomes the target. Later down, scroll, fling and key events are shifted into its
 * coordinates and forwarded to its own touch or key handler. selectedShape is set by onDown or
 * selectElementAt, while offsetX/offsetY are set only by onDown, so the forwarding callbacks rely
 * on one of those running first. Taps off the selected element reset the drawable held by the
 * SelectShape handler and fall back to base selection. onUp clears the shape's active handle and
 * can show its selection menu.
 */
package com.lanrobex.office.word.gesture2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanrobex.office.word.BuildFlags;
import com.lanrobex.office.word.drawing.DrawState;
import com.lanrobex.office.word.drawing2.GeometryDrawable;
import com.lanrobex.office.word.drawing2.GeometryView;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.gesture2.InputHandler.HandlerRegistry.Mode;
import com.lanrobex.office.word.input.TouchHandler;
import com.lanrobex.office.word.input.WordGestureListener;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.util.DebugLog;
import com.lanrobex.office.word.util.SelectionHandles;

public final class EditShapeTextHandler extends SelectionGestureHandler {

	/**
	 * Long presses on a shape are passed to this style together with the shape's view.
	 */
	protected TouchHandler cursorStyle = TouchHandler.DEFAULT;

	public EditShapeTextHandler(WordView2 view) {
		super(view);
	}

	private GeometryView selectedShape = null;
	private TextStyle hitPosition = null;
	/**
	 * Translation from this view's event coordinates into the selected shape's coordinates. onDown
	 * computes it as the negated layout offset minus half the gap between bounds size and content
	 * size.
	 */
	private int offsetX = 0, offsetY = 0;

	@Override
	protected void selectElementAt(float x, float y, int pageIndex, TextStyle position) {
		selectedShape = null;
		hitPosition = null;
		if (isSelectedElement(position)) {
			final int int_x = (int) x, int_y = (int) y;
			final GeometryDrawable shapeDrawable = hitTestShape(int_x, int_y, position);
			if (shapeDrawable == null || shapeDrawable.getLayout() == null) {
				return;
			}
			// Map the touch point into the centered text area of the shape
			final PageRange option = shapeDrawable.getLayout();
			final LayoutItem item = shapeDrawable.getLayoutItem();
			final long boxXEmu = (long) item.getBoundsRect().width;
			final int boxWidthEmu = (int) item.getWidthEmu();
			// Centres the content box horizontally inside its bounds. For example, bounds width
			// 1000, content width 800 and offset 50 give boxX = 50 + 100 = 150.
			final int boxX = (int) (item.getOffsetX() + ((boxXEmu - boxWidthEmu) / 2));
			final long boxYEmu = (long) item.getBoundsRect().height;
			final int boxHeightEmu = (int) item.getHeightEmu();
			final float boxY = item.getOffsetY();
			// Applies the same centring vertically, using the item's y offset.
			final int innerY = (int) ((boxYEmu - boxHeightEmu) / 2 + boxY);
			final int textX = (int) (x - boxX);
			final int textY = (int) (y - innerY);
			// The hit-test runs in text-area coordinates. A drawable without a view passes a null
			// document.
			final int point = option.layoutRange(textX, textY, shapeDrawable.geometryView != null ? shapeDrawable.geometryView.getWordDoc() : null, view.layoutState);
			final WordView2 shapeView = shapeDrawable.geometryView;
			// Read before setSelection moves the caret to the tap, so the check below can tell
			// whether the tap landed where the caret already was.
			final int start = shapeView.getSelectionStart();
			final int end = shapeView.getSelectionEnd();
			shapeView.setSelection(point, point);
			// Tapping the same caret position again brings up the keyboard
			if (shapeView.touchHandler.currentStyle == shapeView.touchHandler.defaultStyle && start == end) {
				final int _start = shapeView.getSelectionStart();
				// The offsets are re-read after setSelection, so the keyboard shows only if the
				// old collapsed caret equals the new one. A tap elsewhere just moves the caret.
				if (_start == shapeView.getSelectionEnd() && start == _start) {
					touchController.showKeyboard();
				}
			}
			selectedShape = shapeDrawable.geometryView;
			hitPosition = position;
		} else {
			// The registry builds this view's handlers lazily. The SelectShape handler's current
			// view has its drawable reset before base selection runs.
			InputHandler handler = HandlerRegistry.getInstance().getHandler(view, Mode.SelectShape);
			WordView2 shapeView = handler.getView();
			if (shapeView instanceof GeometryView) {
				((GeometryView) shapeView).getGeometryDrawable().reset();
			}

			view.postInvalidate();

			super.selectElementAt(x, y, pageIndex, position);
		}
	}

	@Override
	public void drawShape(Canvas canvas, DrawState drawState) {
		super.drawShape(canvas, drawState);
		Point[] points = drawState.geometry.getPoints();
		int offsetX = drawState.width / 2;
		int offsetY = drawState.height / 2;
		Path handlePath = new Path();
		// The outline is drawn with the false flag and without handle drawables or index labels;
		// SelectShapeHandler passes true and draws both.
		if (SelectionHandles.drawHandleOutline(handlePath, points, false)) {
			SelectionHandles.computeHandleRects(drawState.handleRects, points, offsetX, offsetY);

			drawState.paint.setColor(Color.GREEN);
			drawState.paint.setStyle(Paint.Style.STROKE);
			drawState.paint.setStrokeWidth(1.0f);
			canvas.drawPath(handlePath, drawState.paint);
		}
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (selectedShape != null) {
			// offsetLocation changes the events in place, so the caller's MotionEvent objects stay
			// shifted after forwarding. The method returns true whether or not a shape is
			// selected.
			e1.offsetLocation(offsetX, offsetY);
			e2.offsetLocation(offsetX, offsetY);
			WordGestureListener handler = selectedShape.touchHandler;
			handler.onScroll(e1, e2, distanceX, distanceY);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (selectedShape != null) {
			e1.offsetLocation(offsetX, offsetY);
			e2.offsetLocation(offsetX, offsetY);
			WordGestureListener handler = selectedShape.touchHandler;
			handler.onFling(e1, e2, velocityX, velocityY);
			selectedShape.postInvalidate();
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// The hit-test uses document coordinates with scroll added, while the forwarded event
		// keeps view coordinates plus the stored offset.
		int x = (int) (e.getX() + view.getScrollX());
		int y = (int) (e.getY() + view.getScrollY());

		if (selectedShape != null) {
			e.offsetLocation(offsetX, offsetY);
			selectedShape.touchHandler.onDown(e);
		} else {
			TextStyle position = getElementAt(x, y);
			GeometryDrawable shapeDrawable = hitTestShape(x, y, position);
			if (shapeDrawable != null) {
				selectedShape = shapeDrawable.geometryView;
				hitPosition = position;
				if (selectedShape != null) {
					// Worked example: layout offset (400, 600), bounds 1000x500 and content
					// 800x300 give offsetX = -400 - 100 = -500 and offsetY = -600 - 100 = -700.
					offsetX = (int) -shapeDrawable.getLayoutItem().getOffsetX();
					offsetY = (int) -shapeDrawable.getLayoutItem().getOffsetY();
					final long boxXEmu = (long) shapeDrawable.getLayoutItem().getBoundsRect().width;
					final int boxWidthEmu = (int) shapeDrawable.getLayoutItem().getWidthEmu();
					int boxX = (int) (boxXEmu - boxWidthEmu) / 2;
					offsetX -= boxX;
					final long boxYEmu = (long) shapeDrawable.getLayoutItem().getBoundsRect().height;
					final int boxHeightEmu = (int) shapeDrawable.getLayoutItem().getHeightEmu();
					int boxY = (int) (boxYEmu - boxHeightEmu) / 2;
					offsetY -= boxY;
					e.offsetLocation(offsetX, offsetY);
					return selectedShape.touchHandler.onDown(e);
				}
			}
		}
		// On a miss the down event is still consumed and selectedShape stays null.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int x = (int) (e.getX() + view.getScrollX());
		int y = (int) (e.getY() + view.getScrollY());

		TextStyle position = getElementAt(x, y);
		GeometryDrawable shapeDrawable = hitTestShape(x, y, position);
		if (shapeDrawable != null && shapeDrawable.geometryView != null) {
			final GeometryView shapeView = shapeDrawable.geometryView;
			// This shift removes only the layout offset, not the centring gap that onDown also
			// subtracts.
			e.offsetLocation(-shapeDrawable.getLayoutItem().getOffsetX(), -shapeDrawable.getLayoutItem().getOffsetY());
			cursorStyle.onTouch(e, shapeDrawable.geometryView);
			shapeView.postInvalidate();
		}
	}

	@Override
	public void onUp(MotionEvent event) {
		super.onUp(event);

		if (selectedShape != null) {
			// onUp runs the base handler first. The remaining steps apply only while a shape is
			// selected, and only when that shape has a handle still active.
			view.cacheDrawing = false;
			if (selectedShape.activeHandle != null) {
				selectedShape.activeHandle = null;
				int start = selectedShape.getSelectionStart();
				int end = selectedShape.getSelectionEnd();
				if (!selectedShape.hasTouchPoint()) {
					selectedShape.setSelection(start, end);
				}
				if (!selectedShape.selection.isEmpty()) {
					selectedShape.showSelectionMenu();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a shape is selected, keys go to that shape's key handler; otherwise they go to the
		// base handler.
		return selectedShape!=null ? selectedShape.keyHandler.handleKey(keyCode, event) : super.onKeyDown(keyCode, event);
	}

	@Override
	public void refreshSelection() {
		// Does nothing while the feature flag is on. Otherwise it anchors the root view's edit
		// menu at the shape's selection start and the shape's y offset.
		if (BuildFlags.isFeatureEnabled()) {
			return;
		}
		if (selectedShape != null) {
			final int top = (int) selectedShape.getGeometryDrawable().getLayoutItem().getOffsetY();
			WordView2 rootView = getRootView();
			DebugLog.logMessage(this, "postInvalidate", "topWordView [%s]", rootView);
			if (rootView != null) {
				rootView.showEditMenu(selectedShape.getSelectionStart(), top);
			}
		}
	}

	/**
	 * Returns null until a shape has been picked, and again after selectElementAt misses.
	 */
	@Override
	public WordView2 getView() {
		return selectedShape;
	}

}
