/*
 * Mutable holder for one line style; width, cap and compound start at -1, lineColor at null.
 */
package com.lanrobex.office.drawingml.theme;

import com.lanrobex.office.graphics.Color;

/**
 * Stores a line style.
 *
 */
public final class LineStyle {

	public int width = -1;
	public int cap = -1;
	public int compound = -1;
	public Color lineColor;
}
