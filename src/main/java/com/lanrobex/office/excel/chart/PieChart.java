/*
 * Draws the first series as a pie filling a centred square, with no grid, axis labels or
 * foreground. Slices start at the top and sweep in proportion to each absolute value. The legend
 * lists one coloured row per point instead of one per series.
 */
package com.lanrobex.office.excel.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

/** A pie of the first series' values, each slice in its point's colour. */
public class PieChart extends AxisBase {
	protected int sizeLimit;

	public PieChart(HssfWorkbook workbook) {
		super(workbook);
	}

	public final void setSizeLimit(int sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	private int sliceColor(DataSeries s, int i) {
		// Uses the series' point colour when it has a point colour array that reaches index i, and
		// otherwise the chart's colour for the i-th series; so slices differ in colour even when
		// the series has only one colour.
		return s.pointColors != null && i < s.pointColors.length ? s.getPointColor(i) : getSeriesColor(i);
	}

	@Override
	public void layoutAxis() {
		// The square's side is the smaller bound less 8 pixels: in 200 by 120 bounds the side is
		// 112, spanning the centre plus or minus 56.
		int side = Math.min(bounds.width(), bounds.height()) - 8;
		plotArea.set(bounds.centerX() - side / 2, bounds.centerY() - side / 2, bounds.centerX() + side / 2,
				bounds.centerY() + side / 2);
	}

	/**
	 * The empty overrides below leave the pie without grid lines, axis labels or foreground.
	 */
	@Override
	public void drawHorizontalGridLines(ChartPainter painter) {
	}

	@Override
	public void drawValueLabels(ChartPainter painter) {
	}

	@Override
	public void drawCategoryLabels(ChartPainter painter) {
	}

	@Override
	public void drawForeground(ChartPainter painter) {
	}

	/** Draws the slices; only the first series makes the pie. */
	@Override
	protected void renderLabels(SeriesRenderer renderer, ChartPainter painter) {
		// Called once for each series' renderer; only the call for the first series draws, so the
		// pie is drawn once.
		if (seriesList.isEmpty() || renderer != seriesList.get(0).getRenderer()) {
			return;
		}
		DataSeries s = seriesList.get(0);
		double total = 0;
		for (int i = 0; i < s.getCount(); i++) {
			// Absolute values are summed, so a negative point still gets a slice, and missing
			// points add 0.
			total += Math.abs(s.getValue(i));
		}
		// A zero total would divide by zero in the sweep, so nothing is drawn.
		if (total == 0) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF oval = new RectF(plotArea);
		// Android measures arc angles clockwise from three o'clock, so -90 starts the first slice
		// at the top.
		float angle = -90;
		for (int i = 0; i < s.getCount(); i++) {
			// For values 1 and 3 the total is 4, giving sweeps of 90 and 270 degrees.
			float sweep = (float) (Math.abs(s.getValue(i)) * 360 / total);
			paint.setColor(sliceColor(s, i));
			painter.canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
	}

	/** One row per slice: its colour and its category. */
	@Override
	public void drawLegend(Canvas canvas, Rect rect, int columns) {
		if (seriesList.isEmpty()) {
			return;
		}
		DataSeries s = seriesList.get(0);
		ChartPainter painter = new ChartPainter(canvas);
		float size = getTextSize();
		painter.setTextSize(size);
		painter.setTextColor(textColor);
		float y = rect.top + size;
		// Rows are 1.5 text sizes apart and stop once the next baseline would reach the bottom of
		// rect.
		for (int i = 0; i < s.getCount() && y < rect.bottom; i++) {
			painter.fillRect(new Rect(rect.left, (int) (y - size * 0.8f), (int) (rect.left + size * 0.8f), (int) y),
					sliceColor(s, i));
			// The legend text is the category label of the point index, not the series name.
			painter.drawText(formatCategoryLabel(i), rect.left + size * 1.2f, y);
			y += size * 1.5f;
		}
	}
}
