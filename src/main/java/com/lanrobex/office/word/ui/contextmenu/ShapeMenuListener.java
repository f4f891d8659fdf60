/*
 * Handles the shape menu by position: item 0 starts editing a shape's text, and items 1 and 2
 * rotate the current shape style by +90 or -90 degrees.
 */
package com.lanrobex.office.word.ui.contextmenu;

import com.lanrobex.office.word.drawing2.GeometryView;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.input.WordViewCallback;

public final class ShapeMenuListener implements ContextMenuView.ItemClickListener {
	private final WordView2 view;

	public ShapeMenuListener(WordView2 view) {
		this.view = view;
	}

	@Override
	public final void onItemSelected(int which) {
		switch (which) {
		case 0:
			view.hideContextMenu();
			WordView2 activeView = view.getActiveView();
			// Text editing starts only for a geometry view whose layout item has a transform;
			// otherwise the menu just closes.
			if (activeView instanceof GeometryView) {
				GeometryView gv = (GeometryView) activeView;
				if (gv.getGeometryDrawable().getLayoutItem().hasTransform()) {
					gv.getGeometryDrawable().beginTextEdit();
					view.postInvalidate();
					view.setEditMode(WordViewCallback.ViewStatus.EditShapeText);
				}
			}
			break;

		case 1:
			view.touchHandler.currentStyle.rotate(90);
			// Each rotation is a rotate call followed at once by endRotate, after which the menu
			// closes and the view is redrawn.
			view.touchHandler.currentStyle.endRotate();
			view.hideContextMenu();
			view.postInvalidate();
			break;
		case 2:
			view.touchHandler.currentStyle.rotate(-90);
			view.touchHandler.currentStyle.endRotate();
			view.hideContextMenu();
			view.postInvalidate();
			break;
		}
	}
}
