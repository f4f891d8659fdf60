/*
 * Mutable holder for one fill style, handed to ThemeData through FillStyleSink; colorList and
 * colorIndexes start empty, never null.
 */
package com.lanrobex.office.drawingml.theme;

import com.lanrobex.office.graphics.Color;

import java.util.Vector;

/**
 * Stores possible representations of a fill.
 *
 */
public final class FormatStyle {

	// colors
	public int color;
	public Color colorValue;
	public int colorIndex;
	public Vector<Color> colorList = new Vector<Color>();
	public Vector<Integer> colorIndexes = new Vector<Integer>();
	public int fillIndex;
	public int lineIndex;
	public int effectIndex;
	public int alpha;
	public boolean visible;
}
