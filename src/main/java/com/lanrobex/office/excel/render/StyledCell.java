/*
 * Draws a heading-style cell. setHeading stores the text and two flags; draw fills the cell
 * rectangle with a paint chosen through PaintStyler, then centers the text in it.
 */
package com.lanrobex.office.excel.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.excel.util.CenteredTextDrawer;
import com.lanrobex.office.excel.view.PaintStyler;
import com.lanrobex.office.excel.view.TableView;

/**
 * Renders basic cell content that can be styled based on mode.
 * 
 */
public final class StyledCell implements CellContent {

	private PaintStyler style;

	private String text;

	private boolean highlighted, selected;

	public StyledCell(PaintStyler style) {
		this.style = style;
	}

	@Override
	public final void draw(Canvas canvas, Paint paint, Rect rect, TableView tableView) {
		// The highlighted and selected flags pick one of four PaintStyler calls that prepare the
		// paint before the fill: selection, header, underline or grid.
		if (!highlighted) {
			if (selected) {
				style.applySelectionPaint(paint);
			} else {
				style.drawHeaderBackground(paint, rect);
			}
		} else {
			if (selected) {
				style.applyUnderlinePaint(paint);
			} else {
				style.drawGridBackground(paint, rect);
			}
		}
		canvas.drawRect(rect, paint);

		if (text != null) {
			// The text paint is applied only after the fill, because the fill and the text share
			// the same Paint object.
			style.applyTextPaint(paint);
			CenteredTextDrawer.drawCentered(canvas, paint, text, rect);
		}
	}

	@Override
	public final void drawBackground(Canvas canvas, Rect rect) {
	}

	@Override
	public final CharSequence getText() {
		return text;
	}

	public final void setHeading(String text, boolean selected,
			boolean highlighted) {
		this.text = text;
		this.selected = selected;
		this.highlighted = highlighted;
	}

}
