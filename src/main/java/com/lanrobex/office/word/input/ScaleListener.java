/*
 * Accumulates one pinch gesture. onScaleBegin caches the drawing and resets scaleFactor to 1,
 * onScale multiplies in each step's factor and redraws, and onScaleEnd applies zoomScale times
 * that product through onZoomChanged. For example, steps of 1.1 and 1.2 give 1.32, so a zoom of 2
 * becomes 2.64 before WordView clamps it.
 */
package com.lanrobex.office.word.input;

import android.os.Build;

import com.lanrobex.office.word.gesture.ScaleGestureHelper;
import com.lanrobex.office.word.input.WordViewCallback.ViewStatus;

public final class ScaleListener implements ScaleGestureHelper.ScaleCallback {
	WordView2 view;
	float scaleFactor;

	ScaleListener(WordView2 NewView) {
		view = NewView;
	}

	@Override
	public final boolean onScale(ScaleGestureHelper detector) {
		view.setEditMode(ViewStatus.Scale);
		scaleFactor *= Build.VERSION.SDK_INT < 8 ? 0.0F : detector.gestureDetector.getScaleFactor();

		view.invalidate();

		return true;
	}

	@Override
	public final boolean onScaleBegin() {
		view.setEditMode(ViewStatus.ScaleBegin);
		view.buildDrawingCache();
		scaleFactor = 1.0F;
		
		view.drawingCached = true;
		view.invalidate();
		
		view.clientNotifier.onScaleBegin();

		return true;
	}

	@Override
	public final void onScaleEnd() {

		view.setEditMode(ViewStatus.ScaleEndRendPendding);
		view.buildDrawingCache();
		view.drawingCached = false;
		view.onZoomChanged(view.zoomScale * scaleFactor);
	}

}
