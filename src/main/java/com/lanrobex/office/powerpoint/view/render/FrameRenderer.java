/*
 * Draws each table cell in turn, pairing frame.cells with layout.cells by index. For each cell it
 * moves the canvas to the cell origin in pixels, paints the fill, draws the text offset by the
 * cell's left and top insets, then strokes the border. The border is drawn last, so it lies over
 * the fill and the text.
 */
package com.lanrobex.office.powerpoint.view.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.Rect;
import com.lanrobex.office.powerpoint.layout.shape.FrameElement;
import com.lanrobex.office.powerpoint.layout.shape.TextShapeElement;
import com.lanrobex.office.powerpoint.model.props.FrameProperties;
import com.lanrobex.office.powerpoint.model.props.LayoutProperties;
import com.lanrobex.office.powerpoint.properties2.InheritedLineFormat;
import com.lanrobex.office.powerpoint.properties2.context.TextContext;
import com.lanrobex.office.powerpoint.properties2.descriptor.PropertyDescriptor;
import com.lanrobex.office.powerpoint.view.fill.FillPainter;
import com.lanrobex.office.powerpoint.view.fill.LinePainter;
import com.lanrobex.office.powerpoint.view.textlayout.FrameTextLayout;

/**
 * Draws a table: each cell's fill, its text at its anchor within its insets, and its borders (a
 * thin grey line where the cell gives none).
 */
public final class FrameRenderer {
	private final RenderContext renderContext;
	private final PresentationContext presentation;
	private final FrameElement frame;
	private final LayoutContext layoutContext;

	/**
	 * Only the render context, presentation, frame and layout context are kept; the two Object
	 * arguments and context are not stored.
	 */
	public FrameRenderer(Object unused, RenderContext renderContext, PresentationContext presentation, Object unused2,
			FrameElement frame, LayoutContext layoutContext, TextContext context) {
		this.renderContext = renderContext;
		this.presentation = presentation;
		this.frame = frame;
		this.layoutContext = layoutContext;
	}

	/**
	 * properties and style are not read; the cells come from frame and their text from layout.
	 */
	public final void render(FrameTextLayout layout, Canvas canvas, FrameProperties properties, LayoutProperties style) {
		// One paint serves the fill and border of every cell, so it is reset before each use.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Stops at the shorter list: with four cells and three layouts, the fourth cell is not
		// drawn.
		for (int i = 0; i < frame.cells.size() && i < layout.cells.size(); i++) {
			TextShapeElement cell = frame.cells.get(i);
			// Cell geometry is in EMU; at 160 dpi and scale 1, x = 914400 gives 160 pixels.
			float x = renderContext.toPixels(cell.x), y = renderContext.toPixels(cell.y);
			float w = renderContext.toPixels(cell.width), h = renderContext.toPixels(cell.height);
			// save and restore around the translate keep each cell relative to the frame origin
			// rather than to the previous cell.
			canvas.save();
			canvas.translate(x, y);
			if (cell.fill != null) {
				paint.reset();
				FillPainter.INSTANCE.applyFill(paint, cell.fill, layoutContext, w, h, presentation, renderContext);
				canvas.drawRect(0, 0, w, h, paint);
			}
			PropertyDescriptor insets = new PropertyDescriptor(cell.getTextProperties());
			// Insets are truncated to whole pixels.
			int left = (int) renderContext.toPixels(insets.getLeftInset());
			int top = (int) renderContext.toPixels(insets.getTopInset());
			// The bounds sit at (0, 0) because the canvas is already translated, and w and h are
			// truncated to int.
			new TextRenderer<TextShapeElement>(new Rect(0, 0, (int) w, (int) h), renderContext, layout.cells.get(i), cell,
					layoutContext, null).draw(left, top, 0, canvas);
			paint.reset();
			// The style must be set after reset, because reset returns the paint to fill style.
			paint.setStyle(Paint.Style.STROKE);
			if (cell.line != null)
				new LinePainter().applyLine(paint, new InheritedLineFormat(cell.line), layoutContext, w, h, renderContext, presentation);
			else {
				// With no line of its own, a cell gets a one pixel grey border.
				paint.setColor(Color.GRAY);
				paint.setStrokeWidth(1);
			}
			canvas.drawRect(0, 0, w, h, paint);
			canvas.restore();
		}
	}
}
