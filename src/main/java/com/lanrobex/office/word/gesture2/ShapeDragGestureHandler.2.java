package com.lanrobex.office.word.gesture2;

import com.lanrobex.office.word.input.WordView2;

/**
 * Registry slot for DragginShapeImage; all behavior comes from SelectionGestureHandler.
 */
public final class ShapeDragGestureHandler extends SelectionGestureHandler {

	public ShapeDragGestureHandler(WordView2 view) {
		super(view);
	}

}
