/*
 * A WordView2 that draws nothing and offers no scrolling, zooming, menus, saving or keyboard,
 * while still keeping layout state and caret timers. Invalidation requests are passed on to the
 * parent view, which setParentWordView sets only once. The inherited timer tasks run through a
 * Handler on the main looper. A caret move schedules flagClearTask after 2000 ms and a selection
 * update cancels it, while a layout mode change schedules blinkTask after 500 ms and a state
 * change cancels it.
 */
package com.lanrobex.office.word.drawing2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.lanrobex.office.wio.format.FormatTypes.DocumentFormat;
import com.lanrobex.office.word.gesture.ScaleGestureHelper;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.input.WordViewCallback.RevisionViewMode;
import com.lanrobex.office.word.input.WordViewCallback.TaskCallback;
import com.lanrobex.office.word.util.DebugLog;

import java.io.File;

public class StubWordView extends WordView2 {

	/**
	 * Bound to the main looper, so posted tasks run on the main thread whichever thread posts
	 * them.
	 */
	private Handler handler = null;

	public StubWordView(Context context) {
		super(context);
		setPadding(0, 0, 0, 0);
		handler = new Handler(Looper.getMainLooper());

		layoutState.start();
	}

	@Override
	public int getMaxScrollX() {
		return 0;
	}

	@Override
	public int getMaxScrollY() {
		return 0;
	}

	@Override
	public final boolean canZoomOut() {
		return false;
	}

	@Override
	public void setRevisingStyle(RevisionViewMode mode){
	}

	@Override
	public final boolean canZoomIn() {
		return false;
	}

	@Override
	protected final void drawDocument(Canvas canvas, DrawMode mode) {
		// stub, no render
	}

	@Override
	public final boolean isDragging() {
		return true;
	}

	/*
	 * util
	 */
	@Override
	public final boolean isLayoutEmpty() {
		return layout == null || layout.isEmpty();
	}

	@Override
	public final boolean canEdit() {
		// Editing needs a non-empty layout and is refused while useCache is set.
		return !isLayoutEmpty() && !useCache;
	}

	@Override
	public void postInvalidate() {
		// Both invalidate methods also invalidate the parent, if one is set, so its drawing
		// updates as well.
		super.postInvalidate();
		DebugLog.logMessage(this, "postInvalidate", "mParentView [%s]", parentView);
		if (parentView != null) {
			parentView.postInvalidate();
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();
		DebugLog.logMessage(this, "invalidate", "mParentView [%s]", parentView);
		if (parentView != null) {
			parentView.invalidate();
		}
	}

	@Override
	public final void onSelectionUpdated() {
		handler.removeCallbacks(flagClearTask);
	}

	@Override
	protected final float getScaleFactor() {
		return 1;
	}

	@Override
	public final void onStateChanged() {
		handler.removeCallbacks(this.blinkTask);
	}

	@Override
	public final void onCaretMoved(int index) {
		handler.postDelayed(flagClearTask, 2000);
	}

	@Override
	public final void onLayoutModeChanged(int index) {
		handler.postDelayed(blinkTask, 500);
	}

	@Override
	public final void dispatchToParent() {
		if (parentView != null) {
			parentView.dispatchToParent();
		}
	}

	@Override
	public final void setTaskListener(TaskCallback listener) {
		// stub
	}

	@Override
	public final void clearSelection() {
		// stub
	}

	@Override
	public final void setRangeVisible(int start, int end, boolean visible) {
		// stub
	}

	@Override
	public final void setCursorVisible(int index, int mode, boolean visible) {
		// stub
	}

	@Override
	public final void fling(int width, int height, int scrollX,
			int scrollY, int verticalScrollBarExtent, int verticalScrollBarRange,
			int horizontalScrollBarExtent, int horizontalScrollBarRange) {
		// stub
	}

	@Override
	public final void zoomIn() {
		// stub
	}

	@Override
	public final void saveDocument(File file, DocumentFormat format,
			TaskCallback callback) {
		// stub
	}

	@Override
	public void setParentWordView(WordView2 wordView) {
		// Only the first non-null view is kept; later calls and null are ignored.
		if (this.parentView == null && wordView != null) {
			this.parentView = wordView;
		}
	}

	@Override
	public final ScaleGestureHelper getPageModel() {
		return null;
	}

	@Override
	public final void zoomOut() {

	}

	@Override
	public final void showBitmap(Bitmap bitmap) {
	}

	@Override
	public final void showKeyboard() {
	}

	@Override
	public final void showEditMenu(int startX, int startY) {
		// stub menu
	}

	@Override
	public final void showFormatMenu(final int startX, int armed) {
	}
}
