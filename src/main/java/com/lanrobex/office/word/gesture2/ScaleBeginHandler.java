/*
 * Scale-begin mode; all behaviour is inherited unchanged from SelectionGestureHandler.
 */
package com.lanrobex.office.word.gesture2;

import com.lanrobex.office.word.input.WordView2;

public final class ScaleBeginHandler extends SelectionGestureHandler {

	public ScaleBeginHandler(WordView2 view) {
		super(view);
	}

}
