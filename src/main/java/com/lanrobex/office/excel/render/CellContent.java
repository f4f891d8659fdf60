package com.lanrobex.office.excel.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.excel.view.TableView;

/**
 * Interface for rendering the content of a single cell.
 */
public interface CellContent {

	/**
	 * Returns the text content of the cell, or null if no text.
	 */
	CharSequence getText();

	/**
	 * Render the cell using the specified canvas and paint.
	 */
	void draw(Canvas canvas, Paint paint, Rect rect,TableView tableView);
	
	/**
	 * Render the cell background into the given rectangle of the canvas.
	 */
	public void drawBackground(Canvas canvas, Rect rect);

}
