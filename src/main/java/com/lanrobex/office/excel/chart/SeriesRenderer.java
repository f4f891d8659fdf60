/*
 * Base for chart series renderers: it holds the series, axis scale, colour, line width, offsets
 * and visibility that subclasses draw with, and supplies empty draw methods to override. Its
 * helpers turn a list of series at one x into stack positions. These are sums before or through a
 * given series, or the same sums as percentages of the total of absolute values. Series are
 * matched by identity, and null entries in the list are skipped.
 */
package com.lanrobex.office.excel.chart;

import java.util.ArrayList;

public class SeriesRenderer
{
	public void draw(ChartPainter painter)
	{
	}
	
	public void drawStacked(ChartPainter painter, ArrayList<DataSeries> seriesList)
	{
	}
	
	public void drawPercentStacked(ChartPainter painter, ArrayList<DataSeries> seriesList)
	{
	}
	
	// sum of the series that come before the given one
	protected static double cumulativeValue(double x, ArrayList<DataSeries> seriesList, DataSeries series)
	{
		// Stops at the given series without adding it; if that series is not in the list, every
		// non-null series is summed. For values 2, 3, 5 with the series third, the result is 5.
		double sum = 0.0D;
		
		if (seriesList != null)
		{
			int count = seriesList.size();
			
			for (int j = 0; j < count; j++)
			{
				DataSeries current = seriesList.get(j);
				if (current == series)
					break;
				if (current != null)
					sum += current.getValue(x);
			}
		}
		return sum;
	}
	
	/**
	 * Returns the signed sum of the series before the given one as a percent of the sum of
	 * absolute values of all series at x; for values 2, -3, 5 with the series third, this is 100 *
	 * (2 - 3) / 10 = -10. A zero total yields 0 instead of a division by zero.
	 */
	protected static double percentBeforeSeries(double x, ArrayList<DataSeries> seriesList, DataSeries series)
	{
		double total = 0.0D;
		if (seriesList != null)
		{
			int count = seriesList.size();
			double before = 0.0D;
			boolean reached = false;
			
			for (int j = 0; j < count; j++)
			{
				DataSeries current = seriesList.get(j);
				if (current == series)
					reached = true;
				double value;
				if (current != null)
				{
					value = current.getValue(x);
					if (!reached)
						before += value;
					if (value < 0.0D)
						value = -value;
					total += value;
				}
			}
			return total == 0.0D ? 0.0D : 100.0D * before / total;
		}
		return 0.0D;
	}
	
	// sum of the series up to and including the given one
	protected double stackedValue(double x, ArrayList<DataSeries> seriesList, DataSeries series)
	{
		// The series' own value is added before the identity check, so it is included; for values
		// 2, 3, 5 with the series second, the result is 5.
		double sum = 0.0D;
		
		if (seriesList != null)
		{
			int count = seriesList.size();
			
			for (int j = 0; j < count; j++)
			{
				DataSeries current = seriesList.get(j);
				if (current != null)
					sum += current.getValue(x);
				if (current == series)
					break;
			}
		}
		return sum;
	}
	
	/**
	 * Here reached is set only after the value is added, so the given series counts in partial.
	 * For values 2, -3, 5 with the series second, the result is 100 * (2 - 3) / 10 = -10; with the
	 * series third it is 100 * 4 / 10 = 40.
	 */
	protected double percentStackedValue(double x, ArrayList<DataSeries> seriesList, DataSeries series)
	{
		double total = 0.0D;
		if (seriesList != null)
		{
			int count = seriesList.size();
			double partial = 0.0D;
			boolean reached = false;
			
			for (int j = 0; j < count; j++)
			{
				DataSeries current = seriesList.get(j);
				double value;
				if (current != null)
				{
					value = current.getValue(x);
					if (!reached)
						partial += value;
					if (value < 0.0D)
						value = -value;
					total += value;
				}
				if (current == series)
					reached = true;
			}
			
			return total == 0.0D ? 0.0D : 100.0D * partial / total;
		}
		return 0.0D;
	}

	// true if the series is the last one stacked on the positive or on the negative side
	protected boolean isStackBase(double x, ArrayList<DataSeries> seriesList, DataSeries series)
	{
		DataSeries lastPositive = null;
		DataSeries lastNegative = null;
		
		if (seriesList != null)
		{
			int count = seriesList.size();
			
			// series is dereferenced without a null check, so it must be non-null whenever the
			// list is non-null.
			if (series.hasValue(x))
			{
				double value = series.getValue(x);
				
				for (int j = 0; j < count; j++)
				{
					DataSeries current = seriesList.get(j);
					double otherValue;
					if ((current != null) && (current.hasValue(x)))
					{
						otherValue = current.getValue(x);
						
						if ((value >= 0.0D) && (otherValue >= 0.0D))
							lastPositive = current;
						if (!(value < 0.0D) || !(otherValue < 0.0D))
							current = lastNegative;
						lastNegative = current;
					}
				}
				
				return (lastPositive == series) || (lastNegative == series);
			}
		}
		
		return false;
	}

	public boolean supportsStacking()
	{
		return false;
	}

	public float getBarWidth()
	{
		return 5.0F;
	}
	
	public final boolean isVisible(){
		return this.visible;
	}
	
	public final void setColor(int color)
	{
		this.color = color;
	}
	
	public final void setLineWidth(float lineWidth)
	{
		this.lineWidth = lineWidth;
	}
	
	public final void setDataSeries(DataSeries dataSeries)
	{
		this.dataSeries = dataSeries;
	}
	
	public final void setScale(AxisBase scale)
	{
		this.scale = scale;
	}

	public final void setOffsetX(float offsetX){
		this.offsetX = offsetX;
	}
	
	public final void setOffsetY(float offsetY){
		this.offsetY = offsetY;
	}
	
	public final void setOffsetZ(float offsetZ)
	{
		this.offsetZ = offsetZ;
	}
	
	protected boolean visible = false;
	/**
	 * By default the colour is opaque black, the line is 1 wide, and there is no series or scale;
	 * AreaRenderer's draw methods return early until both the series and the scale are set.
	 */
	protected int color = 0xff000000;
	protected float lineWidth = 1.0F;
	protected DataSeries dataSeries = null;
	protected AxisBase scale = null;
	protected float offsetX = 0.0F;
	protected float offsetY = 0.0F;
	protected float offsetZ = 0.0F;
}
