/*
 * Scale mode; all behaviour is inherited unchanged from SelectionGestureHandler.
 */
package com.lanrobex.office.word.gesture2;

import com.lanrobex.office.word.input.WordView2;

public final class ScaleHandler extends SelectionGestureHandler {

	public ScaleHandler(WordView2 view) {
		super(view);
	}

}
