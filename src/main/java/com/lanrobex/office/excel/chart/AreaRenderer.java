/*
 * Fills the area of one data series as a chain of quadrilaterals, one for each pair of adjacent x
 * positions that both have values. Each draw variant walks the axis from minimum to maximum by its
 * step and remembers the previous point. When the current x also has a value, it closes a path
 * between the two points and fills it. Plain draw fills down to the bottom of the plot. The
 * stacked variants fill between the total of earlier series and the total that includes this one,
 * in absolute or percent terms, using the helpers inherited from SeriesRenderer.
 */
package com.lanrobex.office.excel.chart;

import android.graphics.Path;

import java.util.ArrayList;

public final class AreaRenderer extends SeriesRenderer
{
	@Override
	public final void draw(ChartPainter painter)
	{
		if ((this.dataSeries == null) || (this.scale == null))
			return;
		// Walks x from the scale minimum up to and including the maximum; with minimum 0, maximum
		// 4 and step 1 it visits 0, 1, 2, 3 and 4, giving four segments when every x has a value.
		double x = this.scale.getMinimum();
		double max = this.scale.getMaximum();
		double step = this.scale.step;
		boolean hasPrevious = false;
		float prevX = 0.0F;
		float prevY = 0.0F;
		
		painter.setPaintColor(this.color);
		painter.paint.setStrokeWidth(2.0F);
		Path path = new Path();
		while (x <= max)
		{
			double value;
			// A segment needs both ends, so the first visited x only records its point, and a gap
			// where hasValue is false resets hasPrevious so no area is drawn across it.
			if (hasPrevious && this.dataSeries.hasValue(x))
			{
				value = this.dataSeries.getValue(x);
				float currentX = this.scale.getX(x) + 0.0F;
				float currentY = this.scale.getY(value);
				// One Path object is reused for every segment, so it has to be reset before each
				// quadrilateral is built.
				path.reset();
				path.moveTo(prevX, prevY);
				path.lineTo(currentX, currentY);
				// The bottom edge of the area sits one pixel above scale.getBottom().
				path.lineTo(currentX, -1.0F + this.scale.getBottom());
				path.lineTo(prevX, -1.0F + this.scale.getBottom());
				path.lineTo(prevX, prevY);
				painter.fillPath(path, this.color);
			}
			// Records this point as the left edge of the next segment; this runs after the fill so
			// that the fill above still uses the previous point.
			if (this.dataSeries.hasValue(x))
			{
				hasPrevious = true;
				value = this.dataSeries.getValue(x);
				prevX = 0.0F + this.scale.getX(x);
				prevY = this.scale.getY(value);
			} else
			{
				hasPrevious = false;
			}
			x += step;
		}
	}
	
	// 面积堆积
	@Override
	public final void drawStacked(ChartPainter painter, ArrayList<DataSeries> seriesList)
	{
		if ((this.dataSeries == null) || (this.scale == null))
			return;
		
		double x = this.scale.getMinimum();
		double max = this.scale.getMaximum();
		double step = this.scale.step;
		
		boolean hasPrevious = false;
		
		float prevTop = 0.0F;
		float prevX = 0.0F;
		float prevBottom = 0.0F;
		
		painter.setPaintColor(this.color);
		painter.paint.setStrokeWidth(2.0F);
		
		Path path = new Path();
		
		while (x <= max)
		{
			if ((hasPrevious) && (this.dataSeries.hasValue(x)))
			{
				// The top edge is the sum of the series up to and including this one, and the
				// bottom edge is the sum of those before it, so the band's height equals this
				// series' own value at x.
				double stacked = stackedValue(x, seriesList, this.dataSeries);
				double base = cumulativeValue(x, seriesList, this.dataSeries);
				
				float currentX = 0.0F + this.scale.getX(x);
				float currentTop = this.scale.getY(stacked);
				float currentBottom = this.scale.getY(base);
				
				path.reset();
				path.moveTo(prevX, prevBottom);
				
				path.lineTo(prevX, prevTop);
				path.lineTo(currentX, currentTop);
				path.lineTo(currentX, currentBottom);
				path.lineTo(prevX, prevBottom);
				
				painter.fillPath(path, this.color);
			}
			
			if (this.dataSeries.hasValue(x))
			{
				hasPrevious = true;
				double stacked = stackedValue(x, seriesList, this.dataSeries);
				double base = cumulativeValue(x, seriesList, this.dataSeries);
				
				prevX = 0.0F + this.scale.getX(x);
				prevTop = this.scale.getY(stacked);
				prevBottom = this.scale.getY(base);
			} else
			{
				hasPrevious = false;
			}
			
			x += step;
		}
	}
	
	@Override
	public final void drawPercentStacked(ChartPainter painter, ArrayList<DataSeries> seriesList)
	{
		if ((this.dataSeries == null) || (this.scale == null))
			return;
		
		double x = this.scale.getMinimum();
		double max = this.scale.getMaximum();
		double step = this.scale.step;
		boolean hasPrevious = false;
		
		float prevTop = 0.0F;
		float prevX = 0.0F;
		float prevBottom = 0.0F;
		painter.setPaintColor(this.color);
		painter.paint.setStrokeWidth(2.0F);
		
		Path path = new Path();
		
		while (!(x > max))
		{
			double percent;
			// Follows the same walk as drawStacked but in percent: the top is the percent share up
			// to and including this series, and the bottom is the share of the series before it.
			if ((hasPrevious) && (this.dataSeries.hasValue(x)))
			{
				percent = percentStackedValue(x, seriesList, this.dataSeries);
				double percentBase = percentBeforeSeries(x, seriesList, this.dataSeries);
				float currentX = 0.0F + this.scale.getX(x);
				float currentTop = this.scale.getY(percent);
				float currentBottom = this.scale.getY(percentBase);
				path.reset();
				
				path.moveTo(prevX, prevBottom);
				path.lineTo(prevX, prevTop);
				
				path.lineTo(currentX, currentTop);
				path.lineTo(currentX, currentBottom);
				path.lineTo(prevX, prevBottom);
				
				painter.fillPath(path, this.color);
			}
			if (this.dataSeries.hasValue(x))
			{
				hasPrevious = true;
				percent = percentStackedValue(x, seriesList, this.dataSeries);
				double percentBase = percentBeforeSeries(x, seriesList, this.dataSeries);
				prevX = 0.0F + this.scale.getX(x);
				prevTop = this.scale.getY(percent);
				prevBottom = this.scale.getY(percentBase);
			} else
			{
				hasPrevious = false;
			}
			x += step;
		}
	}
	
	@Override
	public final float getBarWidth()
	{
		// With a scale set, the width is one twentieth of the scale's bounds width; without one it
		// falls back to a fixed 2.
		if (this.scale != null)
			return (float) (this.scale.getBounds().width() / 20);
		return 2.0F;
	}
}
