/*
 * Turns touches into caret, selection and shape-selection changes, and paints the caret, the
 * selection highlight and their handles. onDown hit-tests the caret handle, the two selection
 * handles or a picked shape's handle points and switches the view's edit mode. onSingleTap places
 * the caret or selects the inline element or character under the tap, and reset rebuilds the
 * selection path and handle bounds that drawPage, drawPageOverlay and drawContent paint. State is
 * shared through the view (activeHandle, pendingSelection, selectionPath, selectionPaint, caret
 * flags) and through touchController, whose currentStyle, touchMode and scrollEdge are read later
 * by the shape drag handler.
 */
package com.lanrobex.office.word.gesture2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.word.drawing.DrawState;
import com.lanrobex.office.word.drawing.InlineDragSession;
import com.lanrobex.office.word.drawing.SelectionOutline;
import com.lanrobex.office.word.drawing.ShapeDragSession;
import com.lanrobex.office.word.drawing.ShapeGeometry;
import com.lanrobex.office.word.drawing.ShapeHandle;
import com.lanrobex.office.word.drawing2.GeometryDrawable;
import com.lanrobex.office.word.drawing2.GeometryView;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.gesture.ScaleGestureHelper;
import com.lanrobex.office.word.input.WordGestureListener.ScrollEdge;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.input.TextRange;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.input.WordViewCallback.ViewStatus;
import com.lanrobex.office.word.render.FloatingShape;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.ui.contextmenu.ContextMenuView;
import com.lanrobex.office.word.util.DebugLog;
import com.lanrobex.office.word.util.ListUtils;
import com.lanrobex.office.word.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class SelectionGestureHandler extends InputHandler{
	public SelectionGestureHandler(WordView2 view) {
		super(view);
	}

	/**
	 * Draws nothing; this handler paints through drawPage, drawPageOverlay and drawContent
	 * instead.
	 */
	@Override
	public void drawShape(Canvas canvas, DrawState state) {
		
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// Runs a raw MotionEvent through the touch pipeline: the scale detector, then the context
		// menu, then the view's gesture detector. It returns false when the view is disabled or
		// useCache is set.
		boolean handled = true;
		if (!view.isEnabled()) {
			handled = false;
		} else if (view.useCache) {
			handled = false;
		} else {
			if (!view.isLayoutEmpty()) {
				ScaleGestureHelper scaleHelper = view.getPageModel();
				// The scale detector is fed only on API level 8 and above; if drawingCached is set
				// afterwards the method returns true at once and nothing else sees the event.
				if (scaleHelper != null && Build.VERSION.SDK_INT >= 8) {
					scaleHelper.gestureDetector.onTouchEvent(e);
				}
				if (view.drawingCached) {
					return handled;
				}
			}
			keyController.lastLeft = Integer.MIN_VALUE;
			int action = e.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				// cacheDrawing stays true from ACTION_DOWN until the ACTION_UP branch below clears
				// it.
				view.cacheDrawing = true;
				if (view.hasTouchCallback() && view.touchCallback != null) {
					view.touchCallback.onTouchStart();
				}
			}
			// dispatch a copy shifted by the left padding
			MotionEvent shifted = MotionEvent.obtain(e);
			shifted.offsetLocation(-view.getPaddingLeft(), 0.0F);
			// If the context menu consumes the shifted copy, the gesture detector never sees it
			// and the method returns true; the copy is recycled on both paths, while the original
			// e still goes to onTouchUp.
			if (view.getWordContextMenu().onTouchEvent(shifted)) {
				shifted.recycle();
			} else {
				boolean detected = view.gestureDetector.onTouchEvent(shifted);
				shifted.recycle();
				// On ACTION_UP the result is true whatever the detector returned; for every other
				// action it is the detector's result.
				if (action == MotionEvent.ACTION_UP) {
					view.touchHandler.onTouchUp(e);
					view.cacheDrawing = false;
					// Letting go of a handle clears activeHandle and re-applies the current start
					// and end through setSelection, unless a drag is still in progress.
					if (view.activeHandle != null) {
						view.activeHandle = null;
						int start = view.getSelectionStart();
						int end = view.getSelectionEnd();
						if (!view.isDragging()) {
							view.setSelection(start, end);
						}
					}
				} else {
					handled = detected;
				}
			}
		}
		return handled;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Hit tests use content coordinates (touch plus scroll offset) because handle bounds are
		// kept in that space. The order of checks sets priority: the caret handle first, then the
		// selection handles when the selection is non-empty, then shape handle points.
		view.pendingSelection = null;

		int x = (int) (e.getX() + view.getScrollX());
		int y = (int) (e.getY() + view.getScrollY());

		DebugLog.logMessage(this, "onDown", "(%d,%d),mView.selectionStartIndicator.getBounds(%s)", x, y,
				view.endHandle.getBounds());
		DebugLog.logMessage(this, "onDown", "(%d,%d),mView.selectionEndIndicator.getBounds(%s)", x, y,
				view.cursorHandle.getBounds());

		// The caret handle is tested only while caretVisible is set, and it wins over every other
		// target. Note that startHandle here maps to DraggingCursorIndicatorStatus.
		if (view.caretVisible && view.startHandle.getBounds().contains(x, y)) {
			StatsReporter.reportUserEvent("view-drag-cursor");
			view.onSelectionUpdated();
			view.pendingSelection = view.activeHandle = view.startHandle;
			view.setEditMode(ViewStatus.DraggingCursorIndicatorStatus);
		} else if (view.getSelectionStart() != view.getSelectionEnd()) {
			// With a non-empty selection, endHandle starts DraggingSelectionStartStatus and
			// cursorHandle starts DraggingSelectionEndStatus; a touch on neither changes nothing.
			if (view.endHandle.getBounds().contains(x, y)) {
				StatsReporter.reportUserEvent("view-drag-sel-start");
				view.pendingSelection = view.activeHandle = view.endHandle;
				view.setEditMode(ViewStatus.DraggingSelectionStartStatus);
			} else if (view.cursorHandle.getBounds().contains(x, y)) {
				StatsReporter.reportUserEvent("view-drag-sel-end");
				view.pendingSelection = view.activeHandle = view.cursorHandle;
				view.setEditMode(ViewStatus.DraggingSelectionEndStatus);
			}
		} else if (!selectionLocked && ShapeGeometry.Idle.instance() != touchController.currentStyle
				&& !touchController.currentStyle.getBounds().isEmpty()) {
			// check handle
			final Rect r = touchController.currentStyle.getBounds();
			final Point[] points = touchController.currentStyle.getPoints();
			StatsReporter.reportUserEvent("view-drag-hitimage");
			// The hit tolerance is a sixth of the shape's bounds width, for example 20 for a shape
			// 120 pixels wide.
			touchController.touchMode = ShapeHandle.hitTest(points, x, y, r.width()/6);
			if (touchController.touchMode != ShapeHandle.None) {
				// A shape drag uses cursorDrawable as both the active and the pending handle.
				view.pendingSelection = view.activeHandle = view.cursorDrawable;
				final ShapeGeometry geometry = touchController.currentStyle;
				final ShapeHandle hitHandle = touchController.touchMode;
				ScrollEdge edge = ScrollEdge.UNKOWN;
				final Point[] handlePoints = geometry.getPoints();
				if (hitHandle != ShapeHandle.None) {
					// A negative anchor index means the handle has no anchor on that axis, so the
					// touch point itself stands in for it. For example, TopMid with anchorY.y 300
					// and a touch at y 280 records AT_TOP. Handles other than the four mid-edge
					// handles leave the edge as UNKOWN.
					Point anchorX = hitHandle.xAnchor >= 0 ? handlePoints[hitHandle.xAnchor] : new Point(x, y);
					Point anchorY = hitHandle.yAnchor >= 0 ? handlePoints[hitHandle.yAnchor] : new Point(x, y);
					// remember on which side of the anchor the drag started
					if (hitHandle == ShapeHandle.TopMid) {
						edge = y < anchorY.y ? ScrollEdge.AT_TOP : ScrollEdge.AT_BOTTOM;
					} else if (hitHandle == ShapeHandle.BottomMid) {
						edge = y > anchorY.y ? ScrollEdge.AT_BOTTOM : ScrollEdge.AT_TOP;
					} else if (hitHandle == ShapeHandle.LeftMid) {
						edge = x >= anchorX.x ? ScrollEdge.AT_RIGHT : ScrollEdge.AT_LEFT;
					} else if (hitHandle == ShapeHandle.RightMid) {
						edge = x > anchorX.x ? ScrollEdge.AT_RIGHT : ScrollEdge.AT_LEFT;
					}
					touchController.scrollEdge = edge;
				}
				view.setEditMode(ViewStatus.DragginShapeImageStatus);
			}
		}
		
		// Returns true in every case so the gesture detector keeps delivering the rest of the
		// gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e2, MotionEvent e1, float velocityX, float velocityY) {
		// Flings are consumed without effect, and so are scrolls further down; key events are not
		// consumed.
		return true;
	}
	
	/**
	 * When true, onDown skips shape handle hit-testing entirely; it is only read there in this
	 * class.
	 */
	protected boolean selectionLocked = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e2, MotionEvent e1, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void refreshSelection() {
		
	}

	@Override
	public final boolean onSingleTap(MotionEvent e) {
		// Works in content coordinates. A tap inside a visible context menu returns false and
		// changes nothing; any other tap hides the menu and acts on the style at the tapped layout
		// position.
		float x1 = e.getX();
		float x2 = view.getScrollX() + x1;
		float y1 = e.getY();
		float y2 = view.getScrollY() + y1;

		final ContextMenuView contextMenu = view.getWordContextMenu();
		if (!(contextMenu.isMenuVisible() && contextMenu.getDrawRect()
				.contains((int) x2, (int) y2))) {
			view.hideContextMenu();

			int selFrom = view.getSelectionStart();
			int selTo = view.getSelectionEnd();
			
			int cursorPosition = view.layout.layoutRange((int) x2, (int) y2, view.doc, view.layoutState);
			final WordDocument doc = view.doc;
			final TextStyle style = doc.getStyleAt(cursorPosition);
			// Anchored elements (styles ignoring whitespace) are selectable here only when their
			// layout item wraps Inline; other wrap types leave the selection and mode untouched.
			if (style.isIgnoringWhitespace()) {
				LayoutItem item = doc.getLayoutAt(style.getSequence());
				WrapType wt = item.getWrapType();
				if (wt == WrapType.Inline) {
					selectElementAt(x2, y2, cursorPosition, style);
				}
			} else if (style.isVisible()) {
				// Only the one-character range [pos, pos+1) is measured. If the tap falls inside
				// its first rect, a ShapeDragSession starts on that character; otherwise the caret
				// moves to pos. An empty rect list changes nothing.
				List<Rect> rects = new ArrayList<Rect>();
				final TextRange range = new TextRange(cursorPosition, cursorPosition + 1);
				view.layout.collectRects(range, rects, view.doc, view.layoutState);
				if (!rects.isEmpty()) {
					Rect r = rects.get(0);
					// select normal char
					if (r.contains((int) x2, (int) y2)) {
						view.touchHandler.currentStyle = new ShapeDragSession(view, cursorPosition, style);
						view.touchHandler.currentStyle.setBounds(r);
						view.setSelection(cursorPosition, cursorPosition);

						view.touchHandler.currentStyle.getAnchorStyle().isVisible();
						view.onSelectionUpdated();
						view.onStateChanged();

						// Clearing both flags hides the caret path in drawPage and the caret
						// handle in drawPageOverlay while the character is selected.
						view.cursorVisible = false;
						view.caretVisible = false;
						view.postInvalidate();
					} else {
						view.refreshSelection(false);
						view.setSelection(cursorPosition, cursorPosition);
						view.resetEditMode();
					}
				}
			} else {
				 // Neither anchored nor visible: any geometry selected through the SelectShape
				 // handler's view is deselected before the edit mode is reset and the caret is
				 // placed.
				 WordView2 drawableView = InputHandler.HandlerRegistry.getInstance().getHandler(view, InputHandler.HandlerRegistry.Mode.SelectShape).getView();
				 if (drawableView instanceof GeometryView) {
					 ((GeometryView)drawableView).getGeometryDrawable().deselect();
				 }
				 view.resetEditMode();
				 view.refreshSelection(false);
				 view.setSelection(cursorPosition, cursorPosition);
			}
			
			// tap without a shape left the empty selection where it was: end the shape session
			if (touchController.currentStyle == touchController.defaultStyle && selFrom == selTo) {
				int from = view.getSelectionStart();
				int to = view.getSelectionEnd();
				if (from == to) {
					// The refresh happens only when the tap left an empty selection at the same
					// start as before, e.g. caret at 10 and the tap resolving to 10; resolving to
					// 25 skips it.
					if (selFrom == from) {
						view.refreshSelection(false);
					}
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public final void reset() {
		// Drawing shows whatever path the last reset built, so reset has to run after a selection
		// change for the paint to match it. An empty selection gives a one-pixel caret stroke;
		// otherwise it gives filled line rectangles.
		if (view.selection.isEmpty()) {
			// Caret
			view.selectionPaint.setStyle(Paint.Style.STROKE);
			view.selectionPaint.setColor(0xFF000000);
			view.selectionPaint.setXfermode(null);
			final int start = view.getSelectionStart();
			final Rect caretRect = new Rect();
			view.layout.getBounds(start, caretRect, view.doc, view.layoutState);
			view.selectionPath.reset();
			view.selectionPath.moveTo(caretRect.left, caretRect.top);
			view.selectionPath.lineTo(caretRect.left, caretRect.bottom);

			// Bottom Anchor
			if (view.activeHandle != view.startHandle) {
				// The caret handle is centred under the caret's bottom, e.g. caret left 100 and
				// handle width 40 give left 80. It is skipped while dragged so it stays under the
				// finger.
				int bWidth = view.startHandle.getIntrinsicWidth();
				int bHeight = view.startHandle.getIntrinsicHeight();
				int bLeft = caretRect.left - bWidth / 2;
				int bTop = caretRect.bottom;
				view.startHandle.setBounds(bLeft, bTop, bLeft + bWidth, bTop + bHeight);
			}
		} else {
			view.selectionPaint.setColor(highlightColor);
			view.selectionPaint.setStyle(Paint.Style.FILL);
			view.selectionPaint.setXfermode(darkenMode);

			// collectRects returns one rect per covered line fragment; each becomes a clockwise
			// rectangle in the same path so a single drawPath paints the whole highlight.
			List<Rect> rects = new ArrayList<Rect>();
			view.layout.collectRects(view.selection, rects, view.doc, view.layoutState);
			view.selectionPath.reset();
			for (Rect r : rects) {
				view.selectionPath.addRect(r.left, r.top, r.right, r.bottom, Path.Direction.CW);
			}

			// Adjust Anchor Position
			if (view.activeHandle != view.endHandle) {
				// Top Anchor
				Rect firstSelectionRect = ListUtils.first(rects);
				int tWidth = view.endHandle.getIntrinsicWidth();
				int tHeight = view.endHandle.getIntrinsicHeight();
				int tLeft = firstSelectionRect.left - tWidth / 2;
				int tTop = firstSelectionRect.top - tHeight;
				view.endHandle.setBounds(tLeft, tTop, tLeft + tWidth, tTop + tHeight);
			}
			if (view.activeHandle != view.cursorHandle) {
				// Bottom Anchor
				Rect lastSelectionRect = ListUtils.last(rects);
				int bWidth = view.cursorHandle.getIntrinsicWidth();
				int bHeight = view.cursorHandle.getIntrinsicHeight();
				int bLeft = lastSelectionRect.right - bWidth / 2;
				int bTop = lastSelectionRect.bottom;
				view.cursorHandle.setBounds(bLeft, bTop, bLeft + bWidth, bTop + bHeight);
			}
		}
	}
	
	@Override
	public final void drawPage(Canvas canvas, int pageIndex) {
		int index = 2;
		// Because && binds tighter than ||, a selection path is drawn on every page, but the caret
		// path is drawn only when cursorVisible is set and pageIndex equals 2.
		boolean flag = !view.selection.isEmpty() || view.cursorVisible && pageIndex == index;
		if (flag) {
			canvas.drawPath(view.selectionPath, view.selectionPaint);
		}
	}

	@Override
	public final void drawPageOverlay(Canvas canvas, int pageIndex) {
		// Draw Bottom Anchor
		int i = 2;
		// The caret handle is drawn on page index 2 only, and is hidden while either selection
		// handle is being dragged.
		boolean noSelectionHandleActive = view.activeHandle != view.endHandle && view.activeHandle != view.cursorHandle;
		if (pageIndex == i && view.caretVisible && noSelectionHandleActive) {
			view.startHandle.draw(canvas);
		}
	}
	
	@Override
	public final void drawContent(Canvas canvas) {
		boolean hasSelection = !view.selection.isEmpty();
		boolean draggingHandle = view.activeHandle == view.endHandle || view.activeHandle == view.cursorHandle;
		// Both selection handles are drawn while either is being dragged, even if the selection
		// has collapsed to empty meanwhile.
		if (hasSelection || draggingHandle) {
			// Draw Top Anchor
			view.endHandle.draw(canvas);

			// Draw Bottom Anchor
			view.cursorHandle.draw(canvas);
		}
	}
	
	protected final boolean isSelectedElement(TextStyle style) {
		// True when a non-default session exists and its anchor style has the same sequence number
		// as the given style.
		return touchController.currentStyle != touchController.defaultStyle && touchController.currentStyle.getAnchorStyle().getSequence() == style.getSequence();
	}

	protected final TextStyle getElementAt(int x2, int y2) {
		int pos = view.layout.layoutRange((int) x2, (int) y2, view.doc, view.layoutState);
		return view.doc.getStyleAt(pos);
	}
	
	/**
	 * Returns null when no floating shape starts at the style's position; otherwise it converts
	 * content coordinates to shape-local ones, e.g. a tap at (300,500) with offset (100,400) is
	 * tested at (200,100).
	 */
	protected final GeometryDrawable hitTestShape(int x2, int y2, TextStyle style) {
		WordDocument doc = view.doc;
		PageRange layout = view.layout;

		final FloatingShape fs = (FloatingShape) doc.getFloatingAt(style.getStart());
		if (fs == null) {
			return null;
		}
		int offsetX = (int) fs.content.getLayoutItem().getOffsetX();
		int offsetY = (int) fs.content.getLayoutItem().getOffsetY();
		return (GeometryDrawable) fs.content.hitTest(x2 - offsetX, y2 - offsetY);
	}
	
	protected void selectElementAt(float x2, float y2, int cursorPosition, TextStyle style) {
		// Same one-character rect test as onSingleTap, but it starts an InlineDragSession and ends
		// in SelectShape mode; a tap outside the rect just places the caret.
		List<Rect> rects = new ArrayList<Rect>();
		final TextRange range = new TextRange(cursorPosition, cursorPosition + 1);
		view.layout.collectRects(range, rects, view.doc, view.layoutState);
		if (!rects.isEmpty()) {
			Rect r = rects.get(0);
			if (r.contains((int) x2, (int) y2)) {
				view.touchHandler.currentStyle = new InlineDragSession(view, cursorPosition, style);
				view.touchHandler.currentStyle.setBounds(r);
				view.setSelection(cursorPosition, cursorPosition);
				
				final TextStyle anchorStyle = view.touchHandler.currentStyle.getAnchorStyle();
				final boolean flag = anchorStyle.isIgnoringWhitespace();
				if (flag) {
					final WordDocument doc = view.doc;
					final int anchorStyleSequence = anchorStyle.getSequence();
					final LayoutItem layoutItem = doc.getLayoutAt(anchorStyleSequence);
					// The layout item's offset is moved to the tapped rect's top-left before its
					// rotation and corner points are read into the session.
					layoutItem.setOffset(r.left, r.top);
					if (view.touchHandler.currentStyle instanceof InlineDragSession) {
						InlineDragSession sd = (InlineDragSession) view.touchHandler.currentStyle;
						sd.layoutItem = layoutItem;
						sd.setRotation(layoutItem.getRotationDegrees());
					}
					float[] corners = layoutItem.getCornerPoints();
					int left = 0;
					int top = 0;
					int right = (int) layoutItem.getWidthEmu();
					int bottom = (int) layoutItem.getHeightEmu();
					// r is reused: after its screen rect was applied, the bounds are reset to
					// start at 0,0 with the item's getWidthEmu and getHeightEmu values.
					r.set(left, top, right, bottom);
					view.touchHandler.currentStyle.setBounds(r);
					view.touchHandler.currentStyle.setCornerPoints(corners);
					
					if (layoutItem != null) {
						view.getContext();
						LoggedDocumentModel model = view.doc.model;
						ImageLoader loader = view.layoutState;
						// A new SelectionOutline replaces view.dragger for this item and starts
						// with enabled set to false.
						view.dragger = new SelectionOutline(layoutItem, model, loader);
						view.dragger.enabled = false;
					}
				}
				
				view.onSelectionUpdated();
				view.onStateChanged();

				view.cursorVisible = false;
				view.caretVisible = false;
				view.postInvalidate();
				
				view.setEditMode(ViewStatus.SelectShape);
			} else {
				view.refreshSelection(false);
				view.setSelection(cursorPosition, cursorPosition);
				view.resetEditMode();
			}
		}
	}
	
	@Override
	public void onUp(MotionEvent e) {
		
	}
	
	public final WordView2 getRootView() {
		WordView2 view = this.view;
		// Follows getParentView until it returns null and returns the topmost view, or this
		// handler's own view if it has no parent.
		while (true) {
			WordView2 parent = view.getParentView();
			if (parent == null) {
				break;
			}
			view = parent;
		}
		return view;
	}
	/**
	 * The 0x88 alpha byte makes the highlight partly transparent.
	 */
	private final int highlightColor = 0x889ACDFF;
	/**
	 * DARKEN keeps, per channel, the darker of the highlight and the page pixels underneath.
	 */
	private final Xfermode darkenMode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
}
