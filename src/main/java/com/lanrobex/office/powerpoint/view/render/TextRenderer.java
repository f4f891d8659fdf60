package com.lanrobex.office.powerpoint.view.render;

import android.graphics.Canvas;
import com.lanrobex.office.powerpoint.layout.Rect;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.shape.TextShape;
import com.lanrobex.office.powerpoint.layout.shape.TextShapeElement;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;
import com.lanrobex.office.powerpoint.properties2.context.TextContext;
import com.lanrobex.office.powerpoint.properties2.types.TextBodyEnums.AnchorType;
import com.lanrobex.office.powerpoint.view.textlayout.TextLayout;

/**
 * Draws laid out text in a shape's bounds, at the top, middle or bottom as the shape anchors it.
 */
public final class TextRenderer<T extends TextShape> {
	private final Rect bounds;
	private final TextLayout layout;
	private final T shape;

	public TextRenderer(Rect bounds, RenderContext renderContext, TextLayout layout, T shape,
			LayoutContext layoutContext, TextContext context) {
		this.bounds = bounds;
		this.layout = layout;
		this.shape = shape;
	}

	/**
	 * Draws the text with its top left corner at (x, y), moved down by the anchor within the
	 * bounds below y.
	 */
	public final void draw(int x, int y, int unused, Canvas canvas) {
		if (layout == null)
			return;
		float room = bounds.bottom - y - (y - bounds.top) - layout.height;
		PropertyValue anchor = shape instanceof TextShapeElement ? ((TextShapeElement) shape).textProperties.get(1915) : null;
		float top = y;
		if (anchor instanceof EnumProperty) {
			switch ((AnchorType) ((EnumProperty<?>) anchor).getValue()) {
			case MIDDLE_LEFT: case MIDDLE_CENTER: top += Math.max(0, room / 2); break;
			case BOTTOM_LEFT: case BOTTOM_CENTER: top += Math.max(0, room); break;
			default: break;
			}
		}
		for (int i = 0; i < layout.paragraphs.size(); i++) {
			canvas.save();
			canvas.translate(x + layout.offsets.get(i)[1], top + layout.offsets.get(i)[0]);
			layout.paragraphs.get(i).draw(canvas);
			canvas.restore();
		}
	}
}
