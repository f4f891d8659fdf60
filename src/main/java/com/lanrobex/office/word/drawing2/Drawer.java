/*
 * Declares the single drawing callback, which renders onto a canvas using a paint style, a word
 * document and an image loader.
 */
package com.lanrobex.office.word.drawing2;

import android.graphics.Canvas;

import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.render.WordDocument;

public interface Drawer {
	/*
	 * Draws to the canvas.
	 */
	public void draw(Canvas canvas, PaintStyle paint, WordDocument doc,
			ImageLoader loader);
}
