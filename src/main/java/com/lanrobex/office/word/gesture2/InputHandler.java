/*
 * Defines the per-mode input contract for a WordView2. Each handler gets touch, key and drawing
 * callbacks and works on the view and on the touch and key controllers captured when it is built.
 * HandlerRegistry keeps one handler array per view, built on first request with one handler per
 * Mode in index order, and returns the slot for the asked mode. The same instances are reused
 * afterwards, so state stored in a handler survives mode switches until remove drops the view.
 */
package com.lanrobex.office.word.gesture2;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanrobex.office.word.drawing.DrawState;
import com.lanrobex.office.word.input.CaretNavigator;
import com.lanrobex.office.word.input.WordGestureListener;
import com.lanrobex.office.word.input.WordView2;

import java.util.HashMap;

public abstract class InputHandler {

	/**
	 * The controllers are read once, here, so the view's touchHandler and keyHandler must already
	 * be set; later replacements on the view are not seen.
	 */
	public InputHandler(WordView2 view) {
		this.view = view;
		this.touchController = this.view.touchHandler;
		this.keyController = this.view.keyHandler;
	}

	public WordView2 getView() {
		return view;
	}

	public abstract void reset();

	public abstract void drawContent(Canvas canvas);

	public abstract void drawPage(Canvas canvas, int pageIndex);

	public abstract void drawPageOverlay(Canvas canvas, int pageIndex);

	public abstract boolean onDown(MotionEvent e);

	public abstract void onLongPress(MotionEvent e);

	public abstract boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

	public abstract boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

	public abstract boolean onSingleTap(MotionEvent e);

	public abstract boolean onDoubleTap(MotionEvent e);

	public abstract void onUp(MotionEvent e);

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public abstract void refreshSelection();

	protected WordView2 view = null;

	protected WordGestureListener touchController = null;

	protected CaretNavigator keyController = null;

	public abstract void drawShape(Canvas canvas, DrawState drawState);

	public static final class HandlerRegistry {

		public enum Mode {
			/**
			 * Each index must match the slot of the corresponding handler in the array built by
			 * getHandler, so a new mode needs a handler at the same position.
			 */
			Normal(0), ScaleBegin(1), Scale(2), ScaleEndRendPendding(3), SelectDocText(4), SelectShape(5), EditShapeText(6), DraggingCursorIndicator(7), DraggingSelectionStart(8), DraggingSelectionEnd(9), DragginShapeImage(10),
			;

			Mode(int index) {
				this.index = index;
			}

			int index = 0;
		}

		/**
		 * Holds each registered view and its handlers in memory until remove is called for that
		 * view.
		 */
		private HashMap<WordView2, InputHandler[]> handlersByView = new HashMap<WordView2, InputHandler[]>();

		public InputHandler getHandler(WordView2 key, Mode mode) {
			// All eleven handlers for a view are built together on its first lookup, whatever mode
			// is asked.
			if (!handlersByView.containsKey(key) && !handlersByView.containsKey(key)) {
				InputHandler[] value = new InputHandler[] { new NormalHandler(key), new ScaleBeginHandler(key), new ScaleHandler(key), new ScaleEndHandler(key), new SelectDocTextHandler(key), new SelectShapeHandler(key),
						new EditShapeTextHandler(key), new DraggingCursorHandler(key), new DraggingSelectionStartHandler(key), new DraggingSelectionEndHandler(key), new ShapeDragGestureHandler(key) };
				handlersByView.put(key, value);
			}
			// For example, Mode.EditShapeText has index 6 and returns that view's
			// EditShapeTextHandler.
			return handlersByView.get(key)[mode.index];
		}

		/** Lets a destroyed view's handlers go; the screen that made the view calls it at destroy. */
		public void remove(WordView2 key) {
			handlersByView.remove(key);
		}

		/**
		 * One shared registry, created when the class loads.
		 */
		private static HandlerRegistry instance = new HandlerRegistry();

		public static HandlerRegistry getInstance() {
			return instance;
		}

	}

}
