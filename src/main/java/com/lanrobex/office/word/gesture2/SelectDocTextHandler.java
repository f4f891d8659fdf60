/*
 * Document text selection mode; all behaviour is inherited unchanged from SelectionGestureHandler.
 */
package com.lanrobex.office.word.gesture2;

import com.lanrobex.office.word.input.WordView2;

public final class SelectDocTextHandler extends SelectionGestureHandler {

	public SelectDocTextHandler(WordView2 view) {
		super(view);
	}

}
