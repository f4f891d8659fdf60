/*
 * Sets a Paint's stroke from an inherited line format: the fill through FillPainter first, then
 * width, cap, join, miter limit and dash intervals.
 */
package com.lanrobex.office.powerpoint.view.fill;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.LineStyleConstants;
import com.lanrobex.office.powerpoint.properties2.InheritedLineFormat;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

/**
 * Sets a stroke paint from a line's properties: its fill, width, caps, joins, miter limit and
 * dashes. A line with no fill is drawn transparent.
 */
public final class LinePainter {
	public final void applyLine(Paint paint, InheritedLineFormat line, LayoutContext layoutContext, float w, float h,
			RenderContext renderContext, PresentationContext context) {
		ColorMap fill = line.getColorMap();
		// A line with no fill only turns the colour transparent and returns, so the width, caps
		// and dashes keep whatever the paint already held.
		if (fill == null || fill instanceof ColorMap.NoFill) {
			paint.setColor(Color.TRANSPARENT);
			return;
		}
		FillPainter.INSTANCE.applyFill(paint, fill, layoutContext, w, h, context, renderContext);
		float width = renderContext.toPixelWidth(line.getLineWidth());
		paint.setStrokeWidth(width);
		switch (line.getCapStyle()) {
		case Round: paint.setStrokeCap(Paint.Cap.ROUND); break;
		case Square: paint.setStrokeCap(Paint.Cap.SQUARE); break;
		// Flat, and any other cap, draws as BUTT.
		default: paint.setStrokeCap(Paint.Cap.BUTT); break;
		}
		switch (line.getJoinStyle()) {
		case Bevel: paint.setStrokeJoin(Paint.Join.BEVEL); break;
		case Miter: paint.setStrokeJoin(Paint.Join.MITER); break;
		default: paint.setStrokeJoin(Paint.Join.ROUND); break;
		}
		// The limit is stored times 100000, so 800000 gives 8.
		paint.setStrokeMiter(line.getMiterLimit() / 100000f);
		LineStyleConstants dash = line.getDashStyle();
		int[] lengths = dash != null ? dash.getDashArray() : null;
		// Dash lengths are multiples of the stroke width, so {3, 1} at 2 px becomes {6, 2}. An
		// array shorter than two entries leaves the paint's path effect unchanged.
		if (lengths != null && lengths.length >= 2) {
			float[] intervals = new float[lengths.length];
			for (int i = 0; i < lengths.length; i++)
				intervals[i] = lengths[i] * width;
			paint.setPathEffect(new DashPathEffect(intervals, 0));
		}
	}
}
