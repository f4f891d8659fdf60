package com.lanrobex.office.word.input;

import android.view.MotionEvent;

/**
 * Used to handle finger touches in {@link WordView2}.
 */
public interface TouchHandler {

	TouchHandler DOUBLE_TAP = new DoubleTapHandler();

	TouchHandler OTHER_GESTURE = new ZoomEndHandler();

	/**
	 * Handlers are shared constants, and DEFAULT is the same instance as DOUBLE_TAP.
	 */
	TouchHandler DEFAULT = DOUBLE_TAP;

	void onTouch(MotionEvent event, WordView2 view);

}
