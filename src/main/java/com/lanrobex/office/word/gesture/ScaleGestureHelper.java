/*
 * Wraps the platform ScaleGestureDetector and forwards its begin, scale and end events to a
 * ScaleCallback. onScale hands the callback this helper rather than the detector, so the callback
 * reaches the detector through the public gestureDetector field. Below FROYO no detector is built
 * and that field stays null, so callers must check it before feeding touch events.
 */
package com.lanrobex.office.word.gesture;

import android.content.Context;
import android.os.Build;
import android.view.ScaleGestureDetector;

public final class ScaleGestureHelper {

	public static interface ScaleCallback {

		boolean onScale(ScaleGestureHelper helper);

		boolean onScaleBegin();

		void onScaleEnd();
	}

	/**
	 * Null on devices older than FROYO, because the constructor builds a detector only from that
	 * level up.
	 */
	public ScaleGestureDetector gestureDetector;

	public ScaleGestureHelper(Context context, final ScaleCallback callback) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			this.gestureDetector = new ScaleGestureDetector(context,
					new ScaleGestureDetector.OnScaleGestureListener() {

						@Override
						public void onScaleEnd(ScaleGestureDetector detector) {
							callback.onScaleEnd();
						}

						@Override
						public boolean onScaleBegin(ScaleGestureDetector detector) {
							return callback.onScaleBegin();
						}

						@Override
						public boolean onScale(ScaleGestureDetector detector) {
							return callback.onScale(ScaleGestureHelper.this);
						}
					});
		}
	}

}
