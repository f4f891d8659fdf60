/*
 * Holds the drawing that the series renderers share. Each routine walks the positions of the
 * attached scale, or the series' rows for bars, skips missing points and fills shapes in the
 * series or point colour. Columns and plain bars split a category's band among all series of the
 * plot by their index, while stacked bars use the whole band and take their ends from the stacking
 * helpers.
 */
package com.lanrobex.office.excel.chart;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;

/** The drawing shared by the series renderers: lines, markers, columns and bars. */
abstract class PointRenderer extends SeriesRenderer {
	/** Index of the series among the plot's, for placing columns side by side. */
	protected final int seriesIndex() {
		// indexOf gives -1 for a series not in the plot list, which is clamped so that it draws in
		// the first slot.
		return Math.max(0, scale.seriesList.indexOf(dataSeries));
	}

	protected final void drawLine(ChartPainter painter, boolean smooth) {
		Path path = new Path();
		boolean started = false;
		float px = 0, py = 0;
		// Steps from the scale's minimum to its maximum by scale.step, so the points visited
		// depend on the scale and not on the series length.
		for (double x = scale.getMinimum(); x <= scale.getMaximum(); x += scale.step) {
			if (!dataSeries.hasValue(x)) {
				// A missing point breaks the line: the next present point starts a new subpath
				// with moveTo.
				started = false;
				continue;
			}
			float cx = scale.getX(x), cy = scale.getY(dataSeries.getValue(x));
			if (!started) {
				path.moveTo(cx, cy);
			} else if (smooth) {
				// Curves toward the midpoint with the previous point as control, then goes
				// straight on to the point.
				path.quadTo(px, py, (px + cx) / 2, (py + cy) / 2);
				path.lineTo(cx, cy);
			} else {
				path.lineTo(cx, cy);
			}
			started = true;
			px = cx;
			py = cy;
		}
		painter.setPaintColor(color);
		painter.paint.setStrokeWidth(2.0F);
		painter.paint.setStyle(Paint.Style.STROKE);
		painter.canvas.drawPath(path, painter.paint);
		// Puts the shared paint back to FILL, the style left after this stroke.
		painter.paint.setStyle(Paint.Style.FILL);
	}

	protected final void drawMarkers(ChartPainter painter) {
		for (double x = scale.getMinimum(); x <= scale.getMaximum(); x += scale.step) {
			if (dataSeries.hasValue(x)) {
				int cx = (int) scale.getX(x), cy = (int) scale.getY(dataSeries.getValue(x));
				// A 7 by 7 pixel square, from 3 left and above to 4 right and below the point.
				painter.fillRect(new Rect(cx - 3, cy - 3, cx + 4, cy + 4), color);
			}
		}
	}

	protected final void drawColumns(ChartPainter painter) {
		int count = Math.max(1, scale.seriesList.size());
		// 70 percent of the category width is split among the series; a width of 60 with 3 series
		// gives columns 14 wide.
		float width = scale.getCategoryWidth() * 0.7f / count;
		float base = scale.getOriginPixel();
		for (double x = scale.getMinimum(); x <= scale.getMaximum(); x += scale.step) {
			if (dataSeries.hasValue(x)) {
				// Series start 35 percent of a category width left of the centre: with width 60,
				// series 1 starts 21 left of the centre plus 14, at 7 left of it.
				float left = scale.getX(x) - scale.getCategoryWidth() * 0.35f + seriesIndex() * width;
				float top = scale.getY(dataSeries.getValue(x));
				// Taking min and max against the origin lets negative values hang below the zero
				// line.
				painter.fillRect(new Rect((int) left, (int) Math.min(top, base), (int) (left + width),
						(int) Math.max(top, base)), dataSeries.getPointColor((int) x));
			}
		}
	}

	/** For a bar plot (ValueAxis): rows by category, the value along x. */
	protected final void drawBars(ChartPainter painter) {
		int count = Math.max(1, scale.seriesList.size());
		float band = scale.stepHeight;
		// 70 percent of the row band is shared among the series; a band of 40 with 2 series gives
		// bars 14 high, offset 6 and 20 from the row's top.
		float height = band * 0.7f / count;
		float base = scale.getOriginPixel();
		for (int row = 0; row < dataSeries.getCount(); row++) {
			if (dataSeries.hasValue(row)) {
				float top = scale.valueToY(row) + band * 0.15f + seriesIndex() * height;
				float end = scale.valueToX(dataSeries.getValue(row));
				// Min and max against the zero pixel let negative bars run left of zero.
				painter.fillRect(new Rect((int) Math.min(base, end), (int) top, (int) Math.max(base, end),
						(int) (top + height)), dataSeries.getPointColor(row));
			}
		}
	}

	/** Stacked bars: each series runs on from the ones before it, in percent of the row's total if percent. */
	protected final void drawStackedBars(ChartPainter painter, ArrayList<DataSeries> seriesList, boolean percent) {
		float band = scale.stepHeight;
		for (int row = 0; row < dataSeries.getCount(); row++) {
			if (dataSeries.hasValue(row)) {
				float top = scale.valueToY(row) + band * 0.15f;
				// The bar starts where the series before it end, from percentBeforeSeries or
				// cumulativeValue, and ends at percentStackedValue or stackedValue; each bar takes
				// the full 70 percent of the band.
				float start = scale.valueToX(percent ? percentBeforeSeries(row, seriesList, dataSeries)
						: cumulativeValue(row, seriesList, dataSeries));
				float end = scale.valueToX(percent ? percentStackedValue(row, seriesList, dataSeries)
						: stackedValue(row, seriesList, dataSeries));
				painter.fillRect(new Rect((int) Math.min(start, end), (int) top, (int) Math.max(start, end),
						(int) (top + band * 0.7f)), dataSeries.getPointColor(row));
			}
		}
	}
}
