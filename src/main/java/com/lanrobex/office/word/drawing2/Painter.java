package com.lanrobex.office.word.drawing2;

import android.graphics.Canvas;

/**
 * Subclasses draw with only a canvas, so any paint state lives inside the subclass.
 */
public abstract class Painter {
	/*
	 * Draws onto the canvas.
	 */
	public abstract void draw(Canvas canvas);
}
