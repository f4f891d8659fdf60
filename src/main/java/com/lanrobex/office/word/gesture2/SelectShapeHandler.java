/*
 * Handles the mode where a shape is selected. A tap on the element anchored by the touch
 * controller's current style picks that shape's view and shows the format menu; any other tap
 * falls back to base selection. Scrolls and flings are forwarded to this view's Normal handler
 * from the registry, so panning works as in Normal mode. The shape outline is drawn with its
 * handles and an index label for each visible handle.
 */
package com.lanrobex.office.word.gesture2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;

import com.lanrobex.office.word.drawing.DrawState;
import com.lanrobex.office.word.drawing2.GeometryDrawable;
import com.lanrobex.office.word.drawing2.GeometryView;
import com.lanrobex.office.word.gesture2.InputHandler.HandlerRegistry.Mode;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.util.SelectionHandles;

public final class SelectShapeHandler extends SelectionGestureHandler {

	public SelectShapeHandler(WordView2 view) {
		super(view);
	}


	/**
	 * Assigned only when a tap hits a shape of the selected element. This class never clears it,
	 * so it keeps the last picked view and getView keeps returning that view.
	 */
	private GeometryView pickedShape = null;
	
	@Override
	protected void selectElementAt(float x, float y, int pageIndex, TextStyle position) {
		// A tap counts as on the selection only when the current style is not the default and its
		// anchor's sequence equals the tapped element's.
		boolean isSelected = touchController.currentStyle != touchController.defaultStyle;
		if (isSelected) {
			isSelected = touchController.currentStyle.getAnchorStyle().getSequence() == position.getSequence();
		}

		if (isSelected) {
			int page_x = (int) x;
			int page_y = (int) y;
			GeometryDrawable shapeDrawable = hitTestShape(page_x, page_y, position);
			if (shapeDrawable != null) {
				pickedShape = shapeDrawable.geometryView;
			}
			
			// The format menu shows for any tap on the selected element, even when no shape
			// drawable was hit.
			view.showFormatMenu(pageIndex, (int) y);
		} else {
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
		// Handle rectangles are laid out around half the drawable's width and height, using the
		// same helpers EditShapeTextHandler calls with false.
		if (SelectionHandles.drawHandleOutline(handlePath, points, true)) {
			SelectionHandles.computeHandleRects(drawState.handleRects, points, offsetX, offsetY);
			drawState.paint.setColor(Color.GREEN);
			drawState.paint.setStyle(Paint.Style.STROKE);
			drawState.paint.setStrokeWidth(1.0f);
			drawState.paint.setTextSize(30.0f);
			canvas.drawPath(handlePath, drawState.paint);
			for (int index = 0; index < drawState.handleRects.length; index++) {
				if (drawState.handleVisible[index]) {
					drawState.handleDrawable.setBounds(drawState.handleRects[index]);
					drawState.handleDrawable.draw(canvas);
					// Each visible handle is drawn in its rectangle and labelled with its array
					// index at the rectangle's top-left corner, at the 30 px text size set above.
					canvas.drawText(String.format("%d", index), drawState.handleRects[index].left, drawState.handleRects[index].top, drawState.paint);
				}
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Forwards to the Normal handler of the same view, which the registry creates if it is not
		// there yet.
		HandlerRegistry.getInstance().getHandler(view, Mode.Normal).onScroll(e1, e2, distanceX, distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		HandlerRegistry.getInstance().getHandler(view, Mode.Normal).onFling(e1, e2, velocityX, velocityY);
		view.invalidate();
		return true;
	}

	@Override
	public WordView2 getView() {
		// Falls back to the document view until a shape has been picked.
		return pickedShape == null ? view : pickedShape;
	}

}
