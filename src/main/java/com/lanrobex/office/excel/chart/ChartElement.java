/*
 * Holds a chart's frame, title, axis labels and colors, and draws them around an AxisBase plot
 * object. setBounds must run before draw to size the plot. It takes off the top and bottom
 * margins, the label strips and, for wide frames, a right-hand third for the legend, then asks the
 * plot to lay out its axes. draw paints the background, the frame and the wrapped title through
 * one ChartPainter, then lets the plot draw itself. It then places the axis labels around the plot
 * area and puts the legend below or to the right, the same choice setBounds made.
 */
package com.lanrobex.office.excel.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

public class ChartElement {
	protected int backgroundColor;// обл¬ласть внутри рамки
	protected Rect bounds;// г¬ранич¬ы рамки
	/**
	 * Subclasses replace this with a concrete chart; every plot-area position used by draw is read
	 * from it.
	 */
	protected AxisBase layout;// объ¬кт диаграммы
	protected int foregroundColor;
	/**
	 * When null, draw skips the title strip entirely.
	 */
	protected String titleText;// заг¬олович диаграммы
	/**
	 * draw uses this as the title's text color, not for the frame.
	 */
	protected int borderColor;
	/**
	 * draw uses this as the paint color for the boxes drawWrappedText fills behind each title
	 * line.
	 */
	protected int titleColor;
	protected String xLabel;
	protected String yLabel;

	public ChartElement() {
		backgroundColor = Color.WHITE;
		bounds = new Rect(0, 0, 0, 0);
		layout = new AxisBase();
		foregroundColor = Color.BLACK;
		titleText = null;
		borderColor = Color.BLACK;
		titleColor = Color.WHITE;
		// Until setBounds is called, the plot is given an empty rectangle.
		layout.setBounds(bounds);
		xLabel = null;
		yLabel = null;
	}

	public final void draw(final Canvas canvas) {
		ChartPainter repainter = new ChartPainter(canvas);
		repainter.fillRect(bounds, backgroundColor);
		repainter.drawFrame(bounds, Color.BLACK);
		Rect rect;
		if (titleText != null) {
			rect = new Rect();
			rect.left = bounds.left + 2;
			rect.right = bounds.right - 4;
			rect.top = bounds.top + 2;
			// The title strip ends at the top margin: with a frame 300 pixels high the margin is
			// 52, so the strip runs from top+2 to top+52, 50 pixels.
			rect.bottom = rect.top - 2;
			rect.bottom += getTopMargin();
			repainter.setVerdanaBold();
			// The text size follows the strip height: 50/4 = 12 for tall or square frames and
			// 50*3/8 = 18 for wide ones, both by integer division.
			if (bounds.width() <= bounds.height()) {
				repainter.setTextSize(rect.height() / 4);
			} else {
				repainter.setTextSize((rect.height() * 3) / 8);
			}
			// Moves the first line down by a seventh of the strip height, 7 pixels for a 50-pixel
			// strip.
			rect.top += rect.height() / 7;
			repainter.setPaintColor(titleColor);
			repainter.setTextColor(borderColor);
			repainter.drawWrappedText(titleText, rect, 1);
		}

		layout.draw(canvas);

		if (xLabel != null && layout != null) {
			float f1 = getTitleHeight();
			repainter.setVerdanaBold();
			repainter.setTextSize(f1);
			repainter.setTextColor(foregroundColor);
			float deltaytext = repainter.getDescent();
			// The x label is centered on the plot width, with its baseline one label height below
			// the plot bottom, raised by the font descent.
			float tmp = (layout.getPlotArea().width() - repainter.measureText(xLabel));
			float xpos = layout.getPlotArea().left + tmp / 2.0f;
			float ypos = layout.getPlotArea().bottom + f1 - deltaytext;
			repainter.drawText(xLabel, xpos, ypos);
		}

		if (yLabel != null && layout != null) {
			float f1 = getLabelHeight();
			repainter.setVerdanaBold();
			repainter.setTextSize(f1);
			repainter.setTextColor(foregroundColor);
			float deltaxtext = repainter.getDescent();
			// ypos starts the text half the leftover height above the plot bottom, so that after
			// rotation the label is centered vertically.
			float tmp = (layout.getPlotArea().height() - repainter.measureText(yLabel));
			float ypos = layout.getPlotArea().bottom - tmp / 2.0f;
			String label = yLabel;
			float xpos = layout.getPlotArea().left - deltaxtext + 1;
			if (label != null && label.length() > 0) {
				// vertical label, read from bottom to top
				repainter.canvas.save();
				// Rotating -90 degrees about the start point makes the label read upward along the
				// plot's left edge.
				repainter.canvas.rotate(-90.0f, xpos, ypos);
				repainter.canvas.drawText(label, xpos, ypos, repainter.textPaint);
				repainter.canvas.restore();
			}
		}

		if (layout != null) {
			rect = new Rect();
			// Tall or square frames get the legend in the bottom margin strip. Wide frames get it
			// right of the plot and its label strip, below the top margin, matching legendAtRight
			// as set in setBounds.
			if (bounds.width() <= bounds.height()) {
				rect.left = bounds.left + 2;
				rect.right = bounds.right - 4;
				rect.top = (int) (bounds.bottom - getBottomMargin());
				rect.bottom = bounds.bottom - 2;
			} else {
				rect.left = layout.getPlotArea().right + 2 + (int) getLabelHeight();
				rect.right = bounds.right - 2;
				rect.top = (int) (bounds.top + getTopMargin());
				rect.bottom = bounds.bottom - 2;
			}

			layout.drawLegend(repainter.canvas, rect, 1);
		}
	}

	/**
	 * Uses integer division, so a height of 301 gives 50; wide frames keep only one pixel, since
	 * their legend sits at the right.
	 */
	protected final float getBottomMargin() {
		float f1 = 1.0f;
		if (bounds.width() <= bounds.height())
			f1 = bounds.height() / 6;
		return f1;
	}

	/**
	 * Reserved even when no title is set; a height of 300 gives 52.
	 */
	protected final float getTopMargin() {
		return bounds.height() / 6 + 2;
	}

	/**
	 * A 25th of the smaller side, or 0 without an x label, so no strip is reserved for an absent
	 * label.
	 */
	private float getTitleHeight() {
		float res;
		if (xLabel != null) {
			res = bounds.height() / 25;
			if (bounds.width() < bounds.height())
				res = bounds.width() / 25;
		} else {
			res = 0.0f;
		}
		return res;
	}

	/**
	 * Same rule as getTitleHeight but keyed on yLabel; it sets the width of the strip left of the
	 * plot.
	 */
	private float getLabelHeight() {
		float res;
		if (yLabel != null) {
			res = bounds.height() / 25;
			if (bounds.width() < bounds.height())
				res = bounds.width() / 25;
		} else {
			res = 0.0f;
		}
		return res;
	}

	/**
	 * For a 600x300 frame the plot spans top+52 to bottom-1 and loses 200 pixels on the right. If
	 * both labels are set it loses 12 more pixels on the left and at the bottom. The margins read
	 * this.bounds, so it is copied first.
	 */
	public final void setBounds(final Rect bounds) {
		this.bounds.set(bounds);
		Rect rect = new Rect(bounds);
		rect.top = (int) (rect.top + getTopMargin());
		rect.bottom = (int) (rect.bottom - getBottomMargin());
		if (bounds.width() <= bounds.height()) {
			layout.legendAtRight = false;
		} else {
			rect.right -= bounds.width() / 3;
			layout.legendAtRight = true;
		}
		rect.left = (int) (rect.left + getLabelHeight());
		rect.bottom = (int) (rect.bottom - getTitleHeight());
		layout.setBounds(rect);
		layout.layoutAxis();
	}

	public final void setLineColor(final int color) {
		if (layout != null)
			layout.setLineColor(color);
	}

	public final void setLabelColor(final int color) {
		if (layout != null)
			layout.setLabelColor(color);
	}

	public final void setTitle(final String title) {
		titleText = null;
		if (title != null)
			titleText = new String(title);
	}

	/**
	 * A null or empty label clears it, so the next setBounds reserves no strip for it.
	 */
	public final void setXLabel(final String label) {
		xLabel = null;
		if (label != null && label.length() > 0)
			xLabel = new String(label);
	}

	public final void setYLabel(final String label) {
		yLabel = null;
		if (label != null && label.length() > 0)
			yLabel = new String(label);
	}

	/** Scrolls the chart's plot by x or y pixels, along the axis it scrolls on. */
	public final void setScrollX(final int x) {
		if (layout != null)
			layout.setOffset(x);
	}

	/**
	 * Zero is ignored here, while setScrollX passes every value on.
	 */
	public final void setScrollY(final int y) {
		if (layout != null && y != 0)
			layout.setOffset(y);
	}

	/**
	 * Returns 0 when there is no plot object.
	 */
	public final int getLayoutWidth() {
		return layout != null ? layout.getLayoutWidth() : 0;
	}

	public final int getLayoutHeight() {
		return layout != null ? layout.getLayoutHeight() : 0;
	}

}
