/*
 * Lays out a chart axis with values stacked bottom to top in stepHeight bands that scroll by
 * scrollOffset, and categories spread left to right across plotArea. drawVerticalGridLines and
 * drawCategoryLabels each recompute viewMin and viewMax from the category bounds. valueToX and
 * getOriginPixel read those fields, so horizontal positions depend on one of those draw calls
 * having run. setOffset, getMaxOffset, getVisibleMin and getVisibleMax convert between scroll
 * pixels and the range of values visible.
 */
package com.lanrobex.office.excel.chart;

import android.graphics.Canvas;

public class ValueAxis extends AxisBase {

	@Override
	public void drawForeground(ChartPainter painter) {

	}

	@Override
	public void drawBackground(ChartPainter painter) {

	}

	/**
	 * Measures every value label from minValue to maxValue with a painter on a fresh Canvas and
	 * keeps the widest. The result is capped at a quarter of the axisBounds width, and hitting the
	 * cap clears labelsFit; a 400-pixel-wide axis caps labels at 100.
	 */
	@Override
	protected final float measureMaxLabelWidth() {
		float maxWidth = 0;
		float fontSize = getTextSize();

		final double a = minValue + 0;
		ChartPainter painter = new ChartPainter(new Canvas());
		painter.setVerdanaRegular();
		painter.setTextSize(fontSize);
		for (double i = a; !(i > maxValue); i += valueStep) {
			final String below = formatValueLabel(i);
			if (below == null)
				continue;
			float width = painter.measureText(below);
			if (maxWidth > width)
				continue;
			maxWidth = width;
		}
		float width = axisBounds.width() / 4;
		if (maxWidth > width) {
			maxWidth = width;
			labelsFit = false;
		}

		return maxWidth;
	}
	
	@Override
	protected float getLabelWidth() {
		return (this.plotArea.width() - 1);
	}
	
	@Override
	protected float getAxisHeight() {
		return this.plotArea.height();
	}
	
	@Override
	public final int getMinOffset() {
		return 0;
	}

	@Override
	public final int getMaxOffset() {
		// Scroll range in pixels for the steps that do not fit: min 0, max 100, step 10,
		// visibleSteps 5 and stepHeight 20 give (100 - 50 - 0) / 10 * 20 = 100. A negative result
		// becomes 0.
		int i = (int) ((maxValue - visibleSteps * valueStep - minValue) / valueStep * stepHeight);
		if (i < 0) {
			i = 0;
		}

		return i;
	}

	@Override
	public final void setLabelSpacing(int spacing) {
		
	}

	@Override
	public final double getVisibleMin() {
		// Adds one step of margin below the visible part: min 0, step 10, stepHeight 20 and
		// scrollOffset 40 give 20 - 10 = 10, never below minValue.
		double value = minValue + scrollOffset / stepHeight * valueStep;
		value -= valueStep;
		if (value < minValue) {
			value = minValue;
		}

		return value;
	}

	@Override
	public final double getVisibleMax() {
		// With the same numbers and visibleSteps 5, this gives 20 + 50 + 10 = 80: one step past
		// the visible top, capped at maxValue.
		double value = minValue + scrollOffset / stepHeight * valueStep + visibleSteps * valueStep;
		value += valueStep;
		if (value > maxValue) {
			value = maxValue;
		}

		return value;
	}

	@Override
	public final void setOffset(int offset) {
		// Counts the incoming offset from the other end, so 0 maps to the full getMaxOffset
		// scroll.
		scrollOffset = getMaxOffset() - offset;
	}

	@Override
	public final float getOriginPixel() {
		float value;

		// Puts the origin at the x of zero when the view starts below zero: left 0, width 300,
		// viewMin -10 and viewMax 20 give 0 + 10 * 300 / 30 = 100.
		if (viewMin < 0) {
			value = (float) (plotArea.left - viewMin * plotArea.width() / (viewMax - viewMin));
		} else {
			value = (float) plotArea.left;
		}

		return value;
	}

	@Override
	public void drawHorizontalGridLines(ChartPainter painter) {
		if (valueStep == 0.0) {
			return;
		}

		painter.setPaintColor(gridColor & 0xAAFFFFFF);

		double value = minValue;

		final float textSize = getTextSize();

		painter.setVerdanaRegular();
		painter.setTextSize(textSize);
		painter.setTextColor(textColor);
		
        final float zeroHalf = painter.measureText("0") / 2f;

		float baseX = plotArea.left;
		// Starts at the bottom shifted by the scroll offset and moves up one stepHeight per value,
		// drawing one line per step, minValue included. Each line begins half a 0-glyph width left
		// of the plot.
		float gridY = (float) (plotArea.bottom + scrollOffset);
		while (!(value > maxValue)) {
			painter.drawLine(baseX - zeroHalf, gridY, plotArea.right, gridY);
			gridY -= stepHeight;
			value += valueStep;
		}
	}
	
	@Override
	public void drawValueLabels(final ChartPainter painter) {
		if (valueStep == 0.0) {
			return;
		}

		painter.setPaintColor(gridColor & 0xAAFFFFFF);

		double value = minValue;

		final float textSize = getTextSize();

		painter.setVerdanaRegular();
		painter.setTextSize(textSize);
		painter.setTextColor(textColor);

		float gridY = (float) (plotArea.bottom + scrollOffset);

		while (value <= maxValue) {
			final String valueLabel = formatValueLabel(value);
			if (valueLabel != null)
			painter.drawText(valueLabel, axisBounds.left + 2, gridY - stepHeight / 2f);
			gridY -= stepHeight;
			value += valueStep;
		}
	}

	@Override
	public void drawVerticalGridLines(ChartPainter painter) {
		if (valueStep == 0.0) {
			return;
		}

		painter.setPaintColor(gridColor & 0xAAFFFFFF);

		// Converts the category bounds to step counts and widens them: one extra step at the top
		// when extendMax is set and the top is non-negative, and one step lower when the bottom is
		// negative. Example: min 0, max 10, step 2 and no extendMax give a view of 0 to 10 in five
		// cells, with lines at cells 1 to 4 inside the loop and the last one at the right edge.
		double roundedMin = categoryMin / categoryStep;
		double roundedMax = categoryMax / categoryStep;
		if (extendMax && roundedMax >= 0.0)
			++roundedMax;
		if (roundedMin == 0.0 && categoryMin < 0.0)
			--roundedMin;
		if (roundedMin < 0.0) {
			--roundedMin;
		}
		double lastViewTick = roundedMax * categoryStep;
		double viewTick = roundedMin * categoryStep;
		this.viewMin = viewTick;
		this.viewMax = lastViewTick;
		double viewTick2 = viewTick + categoryStep;
		float categoryCount = (float) ((lastViewTick - viewTick) / categoryStep);
		if (categoryCount == 0.0f) {
			return;
		}

		float cellWidth = plotArea.width() / categoryCount;
		float textSize = getTextSize();
		float currViewX = (float) (plotArea.left + cellWidth);

		painter.setVerdanaRegular();
		painter.setTextSize(textSize);
		painter.setTextColor(textColor);

		// Although named for x, this is a y coordinate: lines run from half a 0-glyph width below
		// the plot bottom up to the top.
		float labelX = (float) (plotArea.bottom);
		final float zeroHalf = painter.measureText("0") / 2f;
		labelX += zeroHalf;

		while (!(viewTick2 >= lastViewTick)) {
			// draw -- vertical grid line
			painter.drawLine(currViewX, labelX, currViewX, plotArea.top);

			viewTick2 += categoryStep;
			currViewX += cellWidth;
		}

		painter.drawLine(currViewX, labelX, currViewX, plotArea.top);
	}


	@Override
	public void drawCategoryLabels(ChartPainter painter) {
		if (valueStep == 0.0) {
			return;
		}
		painter.setPaintColor(gridColor & 0xAAFFFFFF);

		double roundedMin = categoryMin / categoryStep;
		double roundedMax = categoryMax / categoryStep;
		if (extendMax && roundedMax >= 0.0)
			++roundedMax;
		if (roundedMin == 0.0 && categoryMin < 0.0)
			--roundedMin;
		// Unlike drawVerticalGridLines, the bottom is lowered only when the top is also
		// non-negative, so the two methods can leave different viewMin values; whichever draws
		// last wins.
		if (roundedMin < 0.0 && roundedMax >= 0.0) {
			--roundedMin;
		}
		double lastViewTick = roundedMax * categoryStep;
		double viewTick = roundedMin * categoryStep;
		this.viewMin = viewTick;
		this.viewMax = lastViewTick;
		double viewTick2 = viewTick + categoryStep;
		float categoryCount = (float) ((lastViewTick - viewTick) / categoryStep);
		if (categoryCount == 0.0f) {
			return;
		}

		float cellWidth = plotArea.width() / categoryCount;
		float textSize = getTextSize();
		float currViewX = (float) (plotArea.left + cellWidth);

		painter.setVerdanaRegular();
		painter.setTextSize(textSize);
		painter.setTextColor(textColor);

		// Labels are drawn one font spacing below the plot bottom, one at each cell boundary, with
		// the final one for lastViewTick.
		float labelY = (float) (plotArea.bottom);
		float descent = painter.textPaint.getFontSpacing();
		labelY += descent;

		while (!(viewTick2 >= lastViewTick)) {
			// draw -- category axis label
			painter.drawText(formatCategoryLabel(viewTick2), currViewX, labelY);

			viewTick2 += categoryStep;
			currViewX += cellWidth;
		}

		painter.drawText(formatCategoryLabel(lastViewTick), currViewX, labelY);
	}

	@Override
	public final float valueToX(double value) {
		// Maps viewMin..viewMax linearly onto the plot width: viewMin 0, viewMax 10, width 300 and
		// left 20 put the value 4 at 140.
		float posX = (float) (((value - viewMin) * plotArea.width()) / (viewMax - viewMin) + plotArea.left);
		return posX;
	}

	@Override
	public final float valueToY(double value) {
		// minValue lands one stepHeight above the scrolled bottom: bottom 500, scroll 0, min 0,
		// step 10 and stepHeight 20 put the value 30 at 500 - (60 + 20) = 420.
		float posY = (float) ((float) plotArea.bottom + (float) scrollOffset
				- ((value - minValue) / valueStep * stepHeight + stepHeight));
		return posY;
	}

}
