/*
 * Draws a line chart inside a chart shape: the plot-area frame, a legend with one sample stroke
 * per series, value and category gridlines, axis lines with tick marks, axis labels and one
 * polyline per series. The constructor and onUpdate do all the layout. They compute the legend
 * rectangle (textBounds) first and then the plot rectangle (outlineBounds), which several legend
 * positions derive from textBounds. Next they fill one PlotState each for the primary and
 * secondary axis sets with pixel coordinates derived from outlineBounds. draw only reads those
 * arrays, painting both axis sets' grids, ticks and labels before any series line so the lines end
 * up on top.
 */
package com.lanrobex.office.powerpoint.view.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lanrobex.office.powerpoint.chart.data.AxisGroup;
import com.lanrobex.office.powerpoint.chart.data.AxisOptions;
import com.lanrobex.office.powerpoint.chart.data.ChartSeries;
import com.lanrobex.office.powerpoint.chart.data.SeriesSet;
import com.lanrobex.office.powerpoint.chart.data.ThemeColorScheme;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.model.chart.ColorSource;
import com.lanrobex.office.powerpoint.model.chart.SeriesElement;
import com.lanrobex.office.powerpoint.model.chart.elements.AxisScale;
import com.lanrobex.office.powerpoint.model.chart.types.TickMarkType;
import com.lanrobex.office.powerpoint.model.shapes.ChartShape;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.DoubleValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.ManualLayout;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.properties2.StyleContainer;
import com.lanrobex.office.powerpoint.properties2.InheritedLineFormat;
import com.lanrobex.office.powerpoint.properties2.types.AdjustValueType;
import com.lanrobex.office.powerpoint.view.ShapeRenderer;
import com.lanrobex.office.powerpoint.view.ViewDefaults;
import com.lanrobex.office.powerpoint.view.fill.FillPainter;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

import java.math.BigDecimal;
import java.util.List;

/**
 * Overrides the ShapeRenderer hooks for outline, legend bounds and legend drawing with
 * chart-specific geometry, and keeps two PlotState caches for the primary and secondary axis sets.
 */
public final class ChartPlotRenderer extends ShapeRenderer
{
	/**
	 * Layout for shape.primary; created in the constructor only when primary is non-null, and
	 * reused by onUpdate.
	 */
	private PlotState parentState;
	/**
	 * Layout for shape.secondary, created under the same condition as parentState.
	 */
	private PlotState childState;

	/**
	 * Per-axis-set cache of screen coordinates written by layoutValueAxis and layoutCategoryAxis
	 * and read by the draw methods; each layout pass replaces the arrays with new ones.
	 */
	public final class PlotState
	{
		/**
		 * seriesCount is the number of value rows set by layoutValueAxis, and pointCount is the
		 * number of categories set by layoutCategoryAxis; drawSeriesLines loops over both, so they
		 * must not exceed the sizes of pointX, pointY and their rows.
		 */
		int seriesCount,pointCount;
		/**
		 * Value tick arrays hold one entry per major or minor scale value; the category major
		 * arrays hold categories+1 entries and the category minor arrays hold 2×categories
		 * entries.
		 */
		double[] majorTickX,majorTickY,minorTickX,minorTickY,categoryTickX,categoryTickY,categoryMinorTickX,categoryMinorTickY;
		
		/**
		 * Cross is kept whenever the axis options return no tick mark type; a type set by an
		 * earlier layout pass stays, because onUpdate reuses the same PlotState.
		 */
		TickMarkType valueMajorTickMark = TickMarkType.Cross;
		TickMarkType valueMinorTickMark = TickMarkType.Cross;
		TickMarkType categoryMajorTickMark = TickMarkType.Cross;
		TickMarkType categoryMinorTickMark = TickMarkType.Cross;
		
		/**
		 * pointX[i][k] and pointY[i][k] are the pixel position of series i at category k.
		 */
		double[][] pointX, pointY;
		/**
		 * Gridline paints built anew by each gridline draw call and stored here.
		 */
		Paint valueMajorGridPaint,valueMinorGridPaint,categoryMajorGridPaint,categoryMinorGridPaint;
	}
	
	/**
	 * Layout order matters: legend bounds, then plot bounds, then value axis, then category axis.
	 */
	public ChartPlotRenderer(RenderContext context,
			AbstractElement element,ChartShape shape,ViewDefaults host)
	{
		super(context,element, shape,host);
		initLabelBounds();
		// Legend bounds must exist before initOutline, which reads textBounds.left, right or
		// bottom for the TopRight, Left, Right and Top legend positions.
		initTextBounds();
		initOutline();
		ChartShape axis = shape;
		if(axis.primary != null)
		{
			// layoutValueAxis runs first because it sets seriesCount and allocates pointX/pointY,
			// which layoutCategoryAxis then fills with coordinates.
			parentState = new PlotState();
			layoutValueAxis(axis.primary, parentState);
			layoutCategoryAxis(axis.primary, parentState);
		}
		
		if(axis.secondary != null)
		{
			childState = new PlotState();
			layoutValueAxis(axis.secondary, childState);
			layoutCategoryAxis(axis.secondary, childState);
		}
	}
	
	@Override
	public final void draw(Canvas canvas)
	{
		// The base class paints first; everything below is layered over it in call order.
		super.draw(canvas);
		
		ChartShape axis = shape;		
			// Frame and legend come before the axis sets, so gridlines and ticks paint over the
			// plot background.
			drawBackground(canvas);
			drawOutline(canvas);
			drawBulletedText(canvas);
			drawLabel(canvas);
		
		if (axis.primary != null)
		{
			// Minor gridlines are drawn before major ones so the major lines stay visible where
			// the two coincide.
			drawValueMinorGridlines(axis.primary, canvas, parentState);
			drawValueMajorGridlines(axis.primary, canvas, parentState);
			drawCategoryMinorGridlines(axis.primary, canvas, parentState);
			drawCategoryMajorGridlines(axis.primary, canvas, parentState);
			// Ticks and labels come after all gridlines of this axis set, so grid strokes never
			// cover them.
			drawValueAxisTicks(axis.primary, canvas, parentState);
			drawCategoryAxisTicks(axis.primary, canvas, parentState);
			drawValueLabels(axis.primary, canvas, parentState);
			drawCategoryLabels(axis.primary, canvas, parentState);
		}
		if (axis.secondary != null)
		{
			drawValueMinorGridlines(axis.secondary, canvas, childState);
			drawValueMajorGridlines(axis.secondary, canvas, childState);
			drawCategoryMinorGridlines(axis.secondary, canvas, childState);
			drawCategoryMajorGridlines(axis.secondary, canvas, childState);
			drawValueAxisTicks(axis.secondary, canvas, childState);
			drawCategoryAxisTicks(axis.secondary, canvas, childState);
			drawValueLabels(axis.secondary, canvas, childState);
			drawCategoryLabels(axis.secondary, canvas, childState);
		}
		// final layer
		if(axis.primary != null)
			drawSeriesLines(axis.primary, canvas, parentState);
		
		if(axis.secondary != null)
			drawSeriesLines(axis.secondary, canvas, childState);
	}
	
	@Override
	public final void onUpdate()
	{
		// Repeats the constructor's layout on the existing PlotState objects, overwriting their
		// coordinate arrays with values for the current size and legend.
		super.onUpdate();
		initLabelBounds();
		initTextBounds();
		initOutline();
		ChartShape axis = shape;
		if(axis.primary != null)
		{
			layoutValueAxis(axis.primary, parentState);
			layoutCategoryAxis(axis.primary, parentState);
		}
		if(axis.secondary != null)
		{
			layoutValueAxis(axis.secondary, childState);
			layoutCategoryAxis(axis.secondary, childState);
		}
		
	}
	
	@Override
	public final void initOutline()
	{
		// A manual plot-area layout is left to the base class; otherwise the rectangle is derived
		// from the shape size, the value label width and the legend position.
		if(shape.plotAreaLayout != null)
		{
			super.initOutline();
		}
		else
		{
			// The outline bounds are the plot area, which does not include the value axis labels and the legend.
			float width = getWidth();
			float height = getHeight();
			ManualLayout.DEFAULTS.get(3001);
			ManualLayout.DEFAULTS.get(3002);
			ManualLayout.DEFAULTS.get(3003);
			
			// adj1 and adj2 decide how arg1 and arg2 give the right and bottom edges. Edge takes
			// the fraction of the full width or height as an absolute edge; Factor adds it to left
			// or top. Example: width 400, arg1 0.9, left 50 gives right 360 for Edge and 410 for
			// Factor; any other type gives 0.
			EnumProperty<?> adj1 = (EnumProperty<?>) ManualLayout.DEFAULTS.get(3004);
			EnumProperty<?> adj2 = (EnumProperty<?>) ManualLayout.DEFAULTS.get(3005);
			
			DoubleValue arg1 = (DoubleValue) ManualLayout.DEFAULTS.get(3008);
			DoubleValue arg2 = (DoubleValue) ManualLayout.DEFAULTS.get(3009);
			
			ChartShape axis = shape;
			// Without a legend the plot starts after the value labels and below the top margin,
			// and both far edges come from the defaults.
			if(shape.legend== null)
			{
				// The left edge is the widest value axis label plus 15, so labels drawn left of
				// the axis stay inside the shape.
				float left = measureValueLabelWidth(axis.primary);
				float top = getTopMargin();
				float right,bottom;
				switch((AdjustValueType)adj1.getValue())
				{
					case Edge:
						right = (float)(width * arg1.value);
						break;
					case Factor:
						right = (float)(left + width * arg1.value);
						break;
					default:
						right =0;
				}
				switch((AdjustValueType)adj2.getValue())
				{
					case Edge:
						bottom = (float)(height * arg2.value);
						break;
					case Factor:
						bottom = (float)(top + height * arg2.value);
						break;
					default:
						bottom =0;
				}
				outlineBounds = new RectF(left,top,right,bottom);
			}
			else
			{
				float left,top,right,bottom;
				// Each legend position reserves space on its side; the plot is fitted into what
				// remains.
				switch(shape.legend.getPosition())
				{
					case Bottom:
					{
						left = measureValueLabelWidth(axis.primary);
						top = height * 0.05f;
						float labelHeight = 0;
						// The category labels' height is measured by applying their text style to
						// the shared canvas state; with no style it counts as 0.
						StyleContainer labelStyle = axis.primary.findAxisGroup().textProperties;
						if(labelStyle != null)
						{
							applyShapeStyle(labelStyle);
							labelHeight = getContext().getCanvasState().getLineHeight();
						}
						bottom = 0.77f*getHeight() - labelHeight - getHeight()*0.045f;
						right = getWidth();
						outlineBounds = new RectF(left,top,right,bottom);
						break;
					}
					case TopRight:
						// TopRight legend: the plot ends 2.3% of the width left of the legend,
						// starts 5% of the height below it and is 52.2% of the height tall.
						left = measureValueLabelWidth(axis.primary);
						right = textBounds.left - width * 0.023f;
						top = textBounds.bottom + height * 0.05f;
						bottom = top + height * 0.522f;
						outlineBounds = new RectF(left,top,right,bottom);
						break;
					case Left:
						// Left legend: the plot starts past the legend's right edge plus 1.5% of
						// the width plus the value label width; with Factor, right is measured
						// from this shifted left.
						left = textBounds.right + getWidth() * 0.015f + measureValueLabelWidth(axis.primary);
						switch((AdjustValueType)adj1.getValue())
						{
							case Edge:
								right = (float)(width * arg1.value);
								break;
							case Factor:
								right = (float)(left + width * arg1.value);
								break;
							default:
								right =0;
						}
						top = getTopMargin();
						switch((AdjustValueType)adj2.getValue())
						{
							case Edge:
								bottom = (float)(height * arg2.value);
								break;
							case Factor:
								bottom = (float)(top + height * arg2.value);
								break;
							default:
								bottom =0;
						}
						outlineBounds = new RectF(left,top,right,bottom);
						break;
					case Right:
						// Right legend: the plot ends 2.3% of the width before the legend, and
						// only the bottom edge uses the defaults.
						left = measureValueLabelWidth(axis.primary);
						right = textBounds.left - getWidth() * 0.023f;
						top = getTopMargin();
						switch((AdjustValueType)adj2.getValue())
						{
							case Edge:
								bottom = (float)(height * arg2.value);
								break;
							case Factor:
								bottom = (float)(top + height * arg2.value);
								break;
							default:
								bottom =0;
						}
						outlineBounds = new RectF(left,top,right,bottom);
						break;
					case Top:
						// Top legend: the plot starts 5% of the height below the legend, is 70% of
						// the height tall and spans to the full width.
						left = measureValueLabelWidth(axis.primary);
						top = height * 0.05f + textBounds.bottom;
						bottom = top + height * 0.7f;
						right = getWidth();
						outlineBounds = new RectF(left,top,right,bottom);
						break;
					default:
						// Any other position gives a zero-size rectangle at the origin.
						outlineBounds = new RectF(0,0,0,0);
						break;
				}				
			}
		}
	}
	
	@Override
	public final void initTextBounds()
	{
		// Without a legend, textBounds is not touched here, and drawBulletedText returns early
		// when it is null.
		if(shape.legend == null)
			return;
		
		if(shape.legend.manualLayout == null)
		{
			// Names and series items are walked with the same index, so items must hold at least
			// as many entries as there are names, or get(i) throws.
			String[] catnames = shape.series.getSeriesNames();
			float maxheight = 0;
			float maxwidth = 0;
			float totallen = 0;
			SeriesSet seriesSet = (shape.series);
			int count = seriesSet.items.size();
			List<SeriesElement> seriesList = seriesSet.items;
			PropertyValues colorTable = shape.chartStyle;
			ColorSource style = null;
			if(colorTable != null)
				style = new ThemeColorScheme(colorTable.value);
			// paintsize ends up as the stroke width of the last entry that yields one; it is added
			// to the vertical legend heights below.
			float paintsize = 0;
			for(int i = 0;i<catnames.length;i++)
			{
				ChartSeries serie = (ChartSeries) seriesList.get(i);
				int id = serie.colorIndex;
				// Each entry's text style is applied before measuring, so width and line height
				// use that entry's font.
				applyShapeStyle(shape.legend.getEntryTextStyle(i));
				// totallen sums every name's width and sizes the horizontal legends; maxwidth and
				// maxheight size the vertical ones.
				totallen += getContext().getCanvasState().measureText(catnames[i]);
				if(maxheight<getContext().getCanvasState().getLineHeight())
					maxheight = getContext().getCanvasState().getLineHeight();
				if(maxwidth<getContext().getCanvasState().measureText(catnames[i]))
				{
					maxwidth = getContext().getCanvasState().measureText(catnames[i]);
				}
				InheritedLineFormat fill = serie.getLineProperties();
				if(fill == null && style != null)
				{
					// Theme color: resolve the series line through the color map and use the default width.
					style.getOutlineFill(id, count).resolve(viewDefaults.getDefaultColorMap());
					// Theme-colored series with no line properties use the fixed width 28448
					// converted through toPixels, the same width drawSeriesLines gives their
					// strokes.
					paintsize = getContext().toPixels(28448);
				}
				else if(fill != null)
				{
					// Explicit line properties
					paintsize = getContext().toPixels(fill.getWidth());
				}
			}
			// Positions with no case here leave textBounds unchanged.
			switch(shape.legend.getPosition())
			{
			case Bottom:
				{
					// Bottom legend: a strip ending 3.5% of the height above the shape bottom, as
					// tall as the tallest entry plus 3% of the height above and below.
					float bottom = getHeight() - getHeight()*0.035f;
					float top = bottom - (getHeight()*0.03f*2 + maxheight);
					
					// Per entry: a 3% gap, a 4.6% sample line, 6 px and the text, plus one
					// trailing 3% gap; drawBulletedText uses the same steps. Example: width 1000,
					// two entries, texts 120 wide in total gives 90 + 92 + 12 + 120 = 314, so
					// hstart = 343 centers it.
					float hlen = getWidth()*0.03f*(catnames.length+1) + getWidth()*0.046f*catnames.length + catnames.length*6 + totallen;
					float hstart = (getWidth() - hlen)/2;
					textBounds = new RectF(hstart,top,hlen + hstart,bottom);
					break;
				}
			case TopRight:
				{
					float top = getHeight()*0.036f;
					// Vertical legends give each entry 12.5% of the shape height, plus the last
					// stroke width once.
					float bottom = paintsize + getHeight()*0.125f*catnames.length + top;// each entry takes 0.125 of the height.
					float right = getWidth() - getWidth()*0.02f;
					// The width is the widest name plus 4% of the shape width plus 12 px, anchored
					// 2% in from the right edge.
					float left = right - maxwidth - getWidth()*0.04f - 12;
					textBounds = new RectF(left,top,right,bottom);
					break;
				}
			case Left:
				{
					float left = getWidth()*0.02f;
					float right = getWidth()*0.04f + 12 + maxwidth + left;
					float entriesHeight = paintsize + getHeight()*0.125f*catnames.length;// each entry takes 0.125 of the height.
					// Left and Right legends are centered vertically: with height 400, two entries
					// and paintsize 2, entriesHeight = 102 and top = 149.
					float top = (getHeight() - entriesHeight)/2;
					textBounds = new RectF(left,top,right,entriesHeight + top);
					break;
				}
			case Right:
				{
					float right = getWidth() - getWidth()*0.02f;
					float left = right - maxwidth - getWidth()*0.04f - 12;
					float entriesHeight = paintsize + getHeight()*0.125f*catnames.length;// each entry takes 0.125 of the height.
					float top = (getHeight() - entriesHeight)/2;
					textBounds = new RectF(left,top,right,entriesHeight + top);
					break;
				}
			case Top:
				{
					float top = getHeight()*0.035f;
					float hlen = getWidth()*0.03f*(catnames.length+1) + getWidth()*0.046f*catnames.length + catnames.length*6 + totallen;
					float hstart = (getWidth() - hlen)/2;
					// Top legend height is the tallest line plus 20% of it above and below, i.e.
					// 1.4 × maxheight.
					textBounds = new RectF(hstart,top,hlen + hstart,top + maxheight + 0.2f*maxheight*2);
					break;
				}
			}
		}
		else
		{
			super.initTextBounds();
		}
	}
	
	/**
	 * Formats every major value as drawValueLabels does, with the axis text style applied, and
	 * returns the widest plus 15. Example: values 0, 2.5, 5 give labels "0", "2.500" and "5". With
	 * no major values the result is about 15.
	 */
	private float measureValueLabelWidth(ChartAxis axis)
	{
		// Width of the widest value axis label plus a gap of 15.
		AxisScale.TickValues scaleinfo =(AxisScale.TickValues) axis.findAxisItem().createRenderer(axis.seriesSet);
		StyleContainer labelStyle = axis.findAxisItem().textProperties;
		
		// Side effect: the canvas state keeps this axis label style after the call.
		this.applyShapeStyle(labelStyle);
		float maxlen = Float.MIN_VALUE;
		List<Double> values = scaleinfo.majorValues;
		for(int i = 0; i < values.size();i++)
		{
			double n = values.get(i);
			float len = 0;
			// A value counts as an integer when casting it to int and back loses nothing; values
			// beyond int range fail this test and take the decimal branch.
			int n2 = (int)n;
			if(n == n2)
			{// integer
				String label = String.valueOf(n2);
				len = getContext().getCanvasState().measureText(label);
			}
			else
			{
				// Truncate to three decimals.
				BigDecimal trunc = new BigDecimal(n); 
				// new BigDecimal(double) holds the exact binary value, and ROUND_DOWN cuts it to
				// three decimals, so 2.5 becomes "2.500".
				trunc = trunc.setScale(3,BigDecimal.ROUND_DOWN);
				String label = trunc.toString();
				len = getContext().getCanvasState().measureText(label);
			}
			if(maxlen < len)
				maxlen = len;
		}
		
		return maxlen + 15f;
	}
	
	private float getTopMargin()
	{
		// Six percent of the shape height; with height 300 the margin is 18.
		return getHeight()*0.06f;
	}

	/**
	 * Paints the legend: one stroke paint per series, built the same way as in drawSeriesLines,
	 * then a sample line and a name for each entry placed by the legend position.
	 */
	@Override
	public final void drawBulletedText(Canvas canvas)
	{
		// No legend bounds means no legend position was laid out, so nothing is drawn.
		if(textBounds == null)
			return;
		PropertyValues colorTable = shape.chartStyle;
		ColorSource style = null;
		if(colorTable != null)
			style = new ThemeColorScheme(colorTable.value);
		
		SeriesSet seriesSet = (shape.series);
		int count = seriesSet.items.size();
		List<SeriesElement> seriesList = seriesSet.items;
		
		// layout the text with bulleted lines based on the position
		String[] catnames = shape.series.getSeriesNames();
		
		Paint[] linepaints = new Paint[catnames.length];
		float maxlen = 0;
		float paintsize = 0;
		for(int i = 0;i<catnames.length;i++)
		{
			applyShapeStyle(shape.legend.getEntryTextStyle(i));
			maxlen = maxlen < getContext().getCanvasState().getLineHeight()?getContext().getCanvasState().getLineHeight():maxlen;
			paintsize = paintsize < getContext().getCanvasState().measureText(catnames[i])?getContext().getCanvasState().measureText(catnames[i]):paintsize;
			
			ChartSeries serie = (ChartSeries) seriesList.get(i);
			int id = serie.colorIndex;
			ColorMap fill = serie.colorMap;
			
			linepaints[i] = new Paint();
			linepaints[i].setAntiAlias(true);
			linepaints[i].setStyle(Paint.Style.STROKE);
			// An explicit series color map wins; otherwise the theme shade for this color index
			// and series count is used. With neither, the paint keeps its default color.
			if(fill != null)
			{
				FillPainter visitor = new FillPainter();
				LayoutContext ctx = getLayoutContext();
				// Fills are sized to the plot rectangle, so outlineBounds must already be set when
				// the legend draws.
				visitor.applyFill(linepaints[i], fill, ctx, outlineBounds.width(), outlineBounds.height(), viewDefaults.defaultContext,	getContext());
			}
			else if(style != null)
			{
				// Theme color: get the series fill through the color map.
				FillPainter visitor = new FillPainter();
				LayoutContext ctx = getLayoutContext();
				visitor.applyFillRef(linepaints[i], style.getShadeFill(id, count), viewDefaults.getDefaultColorMap(), ctx, outlineBounds.width(), outlineBounds.height(), viewDefaults.defaultContext,	getContext());
			}
			
			InheritedLineFormat lineStyle = serie.getLineProperties();
			if(lineStyle == null && style != null)
			{
				// Theme color: resolve the series line through the color map and use the default width.
				style.getOutlineFill(id, count).resolve(viewDefaults.getDefaultColorMap());
				linepaints[i].setStrokeWidth(getContext().toPixels(28448));
			}
			else if(lineStyle != null)
			{
				// Explicit line properties
				linepaints[i].setStrokeWidth(getContext().toPixels(lineStyle.getWidth()));
			}
		}
		
		switch(shape.legend.getPosition())
		{
			case Bottom:
			case Top:
			{
				float offset = 0;
				for(int i = 0;i<catnames.length;i++)
				{
					// Applying the entry style first makes the measureText call after drawing use
					// this entry's font, keeping offset in step with initTextBounds.
					applyShapeStyle(shape.legend.getEntryTextStyle(i));
					// Sample i starts at 3%×(i+1) + 4.6%×i of the width plus the widths of the
					// earlier names, runs 4.6% of the width on the strip's midline, and its text
					// starts 6 px after it.
					canvas.drawLine(textBounds.left + getWidth()*0.03f*(i+1) + getWidth()*0.046f*i + offset, 
					(textBounds.top +textBounds.bottom)/2,
					textBounds.left + getWidth()*0.03f*(i+1) + getWidth()*0.046f*(i+1) + offset,
					(textBounds.top +textBounds.bottom)/2, 
					linepaints[i]);
					canvas.drawText(catnames[i],textBounds.left + getWidth()*0.03f*(i+1)+ getWidth()*0.046f*(i+1) + offset + 6,
					(textBounds.top+textBounds.bottom)/2 + getContext().getCanvasState().getAscent()*5/3,
					getContext().getCanvasState().getTextPaint());
					// The offset accumulates name widths, matching totallen in initTextBounds.
					offset+=getContext().getCanvasState().measureText(catnames[i]);
				}
				break;
			}
			case TopRight:
			case Left:
			case Right:
			{
				float offset = 0;
				// Rows are 12.5% of the shape height apart with the first sample 6.25% below the
				// legend top; offset adds up the earlier stroke widths.
				for(int i = 0;i<catnames.length;i++)
				{
					float startX = 3 + textBounds.left; 
					float startY = textBounds.top + getHeight()*0.0625f + getHeight()*0.125f*i + offset;
					float lineStartX = textBounds.left + 3;
					canvas.drawLine(startX, startY, getWidth()*0.046f + lineStartX, textBounds.top + getHeight()*0.0625f + getHeight()*0.125f*i + offset, linepaints[i]);
					// The offset grows before the text is placed, so entry i's text sits below its
					// own stroke width plus half of it again.
					offset+=linepaints[i].getStrokeWidth();
					applyShapeStyle(shape.legend.getEntryTextStyle(i));
					canvas.drawText(catnames[i],textBounds.left + 6 + getWidth()*0.046f,
					textBounds.top + getHeight()*0.0625f + getHeight()*0.125f*i + offset + linepaints[i].getStrokeWidth()/2 + getContext().getCanvasState().getAscent()*5/3,
					getContext().getCanvasState().getTextPaint());
				}
				break;
			}
		}
	}
	
	/**
	 * Line color comes from the value axis options, or else the theme text fill. Major ticks reach
	 * 8 px and minor ticks 6 px, negated when the category group is MaxMin so In and Out swap
	 * sides with the value axis at the right edge. The axis line is drawn last.
	 */
	private void drawValueAxisTicks(ChartAxis axis, Canvas canvas,PlotState state)
	{
		// Draw the value axis line and its tick marks
		if(outlineBounds == null || axis.axes.size() == 0)
			return;
		InheritedLineFormat tickMajor = axis.findAxisItem().getLineProperties();
		if (tickMajor == null)
		{
			PropertyValues colorTable = shape.chartStyle;
			if (colorTable != null)
				tickMajor = new ThemeColorScheme(colorTable.value)
						.getTextFill().resolve(viewDefaults.getDefaultColorMap());
		}
		if (tickMajor != null) 
		{
			Paint p1 = new Paint();
			applyStroke(p1, tickMajor);
			float startOffs = 0;
			float len = 0;
			// The category group's orientation sets the sign because layoutValueAxis uses that
			// same orientation to decide whether the value axis sits on the left or the right.
			switch(axis.findAxisGroup().orientation.getValue())
			{
				case MinMax:
					startOffs = 6;
					len = 8;
					break;
				case MaxMin:
					startOffs = -6;
					len = -8;
					break;
				default:
					startOffs = 6;
					len = 8;
					break;
			}
			switch (state.valueMajorTickMark) 
			{ // major tick marks
				case Cross:
					for(int i = 0; i< state.majorTickX.length;i++)
					{
						// Ticks whose Y lies outside the plot's vertical extent are skipped;
						// log-scale minor ticks can land there.
						if((float)state.majorTickY[i]<=outlineBounds.bottom && (float)state.majorTickY[i]>=outlineBounds.top)
							canvas.drawPath(createLinePath(state.majorTickX[i]-len, state.majorTickY[i], state.majorTickX[i]+len, state.majorTickY[i]), p1);
					}
					break;
				case In:
					for(int i = 0; i< state.majorTickX.length;i++)
					{
						if((float)state.majorTickY[i]<=outlineBounds.bottom && (float)state.majorTickY[i]>=outlineBounds.top)
							canvas.drawPath(createLinePath(state.majorTickX[i], state.majorTickY[i], state.majorTickX[i]+len, state.majorTickY[i]), p1);
					}
					break;
				case Out:
					for(int i = 0; i< state.majorTickX.length;i++)
					{
						if((float)state.majorTickY[i]<=outlineBounds.bottom && (float)state.majorTickY[i]>=outlineBounds.top)
							canvas.drawPath(createLinePath(state.majorTickX[i]-len, state.majorTickY[i], state.majorTickX[i], state.majorTickY[i]), p1);
					}
					break;
				default:
					break;
			}
			switch (state.valueMinorTickMark) 
			{ // minor tick marks
				case Cross:
					for(int i = 0; i< state.minorTickX.length;i++)
					{
						if((float)state.minorTickY[i]<=outlineBounds.bottom && (float)state.minorTickY[i]>=outlineBounds.top)
							canvas.drawPath(createLinePath(state.minorTickX[i]-startOffs, state.minorTickY[i], state.minorTickX[i]+startOffs, state.minorTickY[i]), p1);
					}
					break;
				case In:
					for(int i = 0; i< state.minorTickX.length;i++)
					{
						if((float)state.minorTickY[i]<=outlineBounds.bottom && (float)state.minorTickY[i]>=outlineBounds.top)
							canvas.drawPath(createLinePath(state.minorTickX[i], state.minorTickY[i], state.minorTickX[i]+startOffs, state.minorTickY[i]), p1);
					}
					break;
				case Out:
					for(int i = 0; i< state.minorTickX.length;i++)
					{
						if((float)state.minorTickY[i]<=outlineBounds.bottom && (float)state.minorTickY[i]>=outlineBounds.top)
							canvas.drawPath(createLinePath(state.minorTickX[i]-startOffs, state.minorTickY[i], state.minorTickX[i], state.minorTickY[i]), p1);
					}
					break;
				default:
					break;
			}
			// The axis line runs at majorTickX[0]; layout gives every major tick the same X, so
			// any index would do, but at least one major value is needed.
			canvas.drawPath(createLinePath((float)state.majorTickX[0],outlineBounds.bottom, (float)state.majorTickX[0],outlineBounds.top), p1);
		}
	}

	/**
	 * Mirrors drawValueAxisTicks for the horizontal category axis: vertical marks of 8 px (major)
	 * and 6 px (minor), negated when the value axis is MaxMin. In points toward smaller Y, Out
	 * toward larger Y.
	 */
	private void drawCategoryAxisTicks(ChartAxis axis, Canvas canvas,PlotState state)
	{
		// Draw the category axis line and its tick marks
		if(outlineBounds == null || axis.axisGroups.size() == 0)
			return;
		InheritedLineFormat tickMajor = axis.findAxisGroup().getLineProperties();
		if (tickMajor == null)
		{
			PropertyValues colorTable = shape.chartStyle;
			if (colorTable != null)
			tickMajor = new ThemeColorScheme(colorTable.value)
					.getTextFill().resolve(viewDefaults.getDefaultColorMap());
		}
		if (tickMajor != null)
		{
			Paint p1 = new Paint();
			applyStroke(p1, tickMajor);
			float len1, len2;
			switch(axis.findAxisItem().orientation.getValue())
			{
				case MinMax:
					len1 = 6;
					len2 = 8;
					break;
				case MaxMin:
					len1 = -6;
					len2 = -8;
					break;
				default:
					len1 = 6;
					len2 = 8;
					break;
			}
			switch (state.categoryMajorTickMark)
			{ // major tick marks
				case Cross:
					for(int i = 0; i< state.categoryTickY.length;i++)
					{
						canvas.drawLine((float) state.categoryTickX[i], 
								(float) state.categoryTickY[i]-len2, 
								(float) state.categoryTickX[i], 
								(float) (state.categoryTickY[i]+len2), p1);
					}
					break;
				case In:
					for(int i = 0; i< state.categoryTickY.length;i++)
					{
						canvas.drawLine((float) state.categoryTickX[i], 
								(float) (state.categoryTickY[i]), 
								(float) state.categoryTickX[i], 
								(float) (state.categoryTickY[i]-len2), p1);
					}
					break;
				case Out:
					for(int i = 0; i< state.categoryTickY.length;i++)
					{
						canvas.drawLine((float) state.categoryTickX[i], 
								(float) (state.categoryTickY[i]), 
								(float) state.categoryTickX[i], 
								(float) (state.categoryTickY[i]+len2), p1);
					}
					break;
				default:
					break;
			}
			switch (state.categoryMinorTickMark)
			{ // minor tick marks
				case Cross:
					for(int i = 0; i< state.categoryMinorTickY.length;i++)
					{
						canvas.drawLine((float) state.categoryMinorTickX[i], 
								(float) state.categoryMinorTickY[i]-len1, 
								(float) state.categoryMinorTickX[i], 
								(float) (state.categoryMinorTickY[i]+len1), p1);
					}
					break;
				case In:
					for(int i = 0; i< state.categoryMinorTickY.length;i++)
					{
						canvas.drawLine((float) state.categoryMinorTickX[i], 
								(float) (state.categoryMinorTickY[i]), 
								(float) state.categoryMinorTickX[i], 
								(float) (state.categoryMinorTickY[i]-len1), p1);
					}
					break;
				case Out:
					for(int i = 0; i< state.categoryMinorTickY.length;i++)
					{
						canvas.drawLine((float) state.categoryMinorTickX[i], 
								(float) (state.categoryMinorTickY[i]), 
								(float) state.categoryMinorTickX[i], 
								(float) (state.categoryMinorTickY[i]+len1), p1);
					}
					break;
				default:
					break;
			}
			// The axis line spans the full plot width at categoryTickY[0]; every category tick
			// shares that Y after layout.
			canvas.drawPath(ChartPlotRenderer.this.createLinePath(outlineBounds.left,(float)state.categoryTickY[0],outlineBounds.right, (float)state.categoryTickY[0]), p1);
		}
	}
	
	/**
	 * One horizontal line per major value tick across the plot width, unclipped. Explicit gridline
	 * properties are used unless the format equals LineFormat.EMPTY; otherwise the theme label
	 * fill is used.
	 */
	private void drawValueMajorGridlines(ChartAxis axis, Canvas canvas,PlotState state)
	{
		// Draw the major gridlines of the value axis
		if(outlineBounds == null || !axis.findAxisItem().hasMajorGridlines())
			return;
		InheritedLineFormat tickMajor = null;
		if(!axis.findAxisItem().majorGridlineFormat.equals(LineFormat.EMPTY))
			tickMajor = axis.findAxisItem().getMajorGridlineProperties();
		if (tickMajor == null)
		{
			PropertyValues colorTable = shape.chartStyle;
			if (colorTable != null)
				tickMajor = new ThemeColorScheme(colorTable.value)
						.getLabelFill().resolve(viewDefaults.getDefaultColorMap());
		}

		if (tickMajor != null) 
		{
			state.valueMajorGridPaint = new Paint();
			applyStroke(state.valueMajorGridPaint, tickMajor);
			for(int i = 0; i< state.majorTickY.length;i++)
			{
				canvas.drawPath(createLinePath(outlineBounds.left, (float) state.majorTickY[i], outlineBounds.right, (float) state.majorTickY[i]), state.valueMajorGridPaint);
			}
		}
	}
	
	/**
	 * On a linear scale, index i%5==0 is skipped. Example: 3 major values with 11 minor values
	 * over height 200 give spacings 100 and 20, so minor 0, 5 and 10 coincide with the major
	 * lines.
	 */
	private void drawValueMinorGridlines(ChartAxis axis, Canvas canvas,PlotState state)
	{
		// Draw the minor gridlines of the value axis; on a linear scale every fifth one is skipped
		if(outlineBounds == null || !axis.findAxisItem().hasMinorGridlines())
			return;
		InheritedLineFormat tickMinor = null;
		if(!axis.findAxisItem().minorGridlineFormat.equals(LineFormat.EMPTY))
			tickMinor = axis.findAxisItem().getMinorGridlineProperties();
		if (tickMinor == null)
		{
			PropertyValues colorTable = shape.chartStyle;
			if (colorTable != null)
				tickMinor = new ThemeColorScheme(colorTable.value)
						.getTitleFill().resolve(viewDefaults.getDefaultColorMap());
		}

		if (tickMinor != null) 
		{
			state.valueMinorGridPaint = new Paint();
			applyStroke(state.valueMinorGridPaint, tickMinor);
			// A null logBase marks a linear scale; on a log scale every minor line is drawn.
			Double logoffs = ((AxisScale.TickValues)axis.findAxisItem().createRenderer(axis.seriesSet)).logBase;
			for(int i = 0; i< state.minorTickY.length;i++)
			{
				if(logoffs != null || i%5!=0)
					canvas.drawPath(createLinePath(outlineBounds.left, (float) state.minorTickY[i], outlineBounds.right, (float) state.minorTickY[i]), state.valueMinorGridPaint);
			}
		}
	}
	
	/**
	 * One vertical line per category major tick, from bottom to top, with the same format fallback
	 * as the value gridlines.
	 */
	private void drawCategoryMajorGridlines(ChartAxis axis, Canvas canvas,PlotState state)
	{
		// Draw the major gridlines of the category axis
		if(outlineBounds == null || !axis.findAxisGroup().hasMajorGridlines())
			return;
		InheritedLineFormat tickMajor = null;
		if(!axis.findAxisGroup().majorGridlineFormat.equals(LineFormat.EMPTY))
			tickMajor = axis.findAxisGroup().getMajorGridlineProperties();
		if (tickMajor == null)
		{
			PropertyValues colorTable = shape.chartStyle;
			if (colorTable != null)
				tickMajor = new ThemeColorScheme(colorTable.value)
						.getLabelFill().resolve(viewDefaults.getDefaultColorMap());
		}

		if (tickMajor != null) 
		{
			state.categoryMajorGridPaint = new Paint();
			applyStroke(state.categoryMajorGridPaint, tickMajor);
			for(int i = 0; i< state.categoryTickX.length;i++)
			{
				canvas.drawPath(createLinePath((float) state.categoryTickX[i], outlineBounds.bottom, (float) state.categoryTickX[i], outlineBounds.top), state.categoryMajorGridPaint);
			}
		}
	}
	
	/**
	 * Vertical minor lines at every half-column tick, using the theme title fill when no explicit
	 * format is set.
	 */
	private void drawCategoryMinorGridlines(ChartAxis axis, Canvas canvas,PlotState state)
	{
		// Draw the minor gridlines of the category axis
		if(outlineBounds == null || !axis.findAxisGroup().hasMinorGridlines())
			return;
		InheritedLineFormat tickMinor = null;
		if(!axis.findAxisGroup().minorGridlineFormat.equals(LineFormat.EMPTY))
			tickMinor = axis.findAxisGroup().getMinorGridlineProperties();
		if (tickMinor == null)
		{
			PropertyValues colorTable = shape.chartStyle;
			if (colorTable != null)
				tickMinor = new ThemeColorScheme(colorTable.value)
						.getTitleFill().resolve(viewDefaults.getDefaultColorMap());
		}

		if (tickMinor != null) 
		{
			state.categoryMinorGridPaint = new Paint();
			applyStroke(state.categoryMinorGridPaint, tickMinor);
			for(int i = 0; i<state.categoryMinorTickX.length;i++)
			{
				canvas.drawPath(createLinePath((float) state.categoryMinorTickX[i], outlineBounds.bottom, (float) state.categoryMinorTickX[i], outlineBounds.top), state.categoryMinorGridPaint);
			}
		}
	}

	/**
	 * Builds one stroke paint per series exactly as the legend does, then draws each series as a
	 * polyline through its cached points.
	 */
	private void drawSeriesLines(ChartAxis axis, Canvas canvas,PlotState state)
	{
		if(outlineBounds==null)
			return;
		// Indexed by the series list below, so the list may not be longer than seriesCount.
		Paint[] linepaints = new Paint[state.seriesCount];
		PropertyValues colorTable = shape.chartStyle;
		ColorSource style = null;
		if(colorTable != null)
			style = new ThemeColorScheme(colorTable.value);
		
		SeriesSet seriesSet = axis.seriesSet;
		int count = seriesSet.items.size();
		List<SeriesElement> seriesList = seriesSet.items;
		for(int i = 0; i<seriesList.size(); i++)
		{
			ChartSeries serie = (ChartSeries) seriesList.get(i);
			int id = serie.colorIndex;
			ColorMap fill = serie.colorMap;
			linepaints[i] = new Paint();
			linepaints[i].setAntiAlias(true);
			linepaints[i].setStyle(Paint.Style.STROKE);
			if(fill != null)
			{
				FillPainter visitor = new FillPainter();
				LayoutContext ctx = getLayoutContext();
				visitor.applyFill(linepaints[i], fill, ctx, outlineBounds.width(), outlineBounds.height(), viewDefaults.defaultContext,	getContext());
			}
			else if(style != null)
			{
				// Theme color: get the series fill through the color map.
				FillPainter visitor = new FillPainter();
				LayoutContext ctx = getLayoutContext();
				visitor.applyFillRef(linepaints[i], style.getShadeFill(id, count), viewDefaults.getDefaultColorMap(), ctx, outlineBounds.width(), outlineBounds.height(), viewDefaults.defaultContext,	getContext());
			}
			
			InheritedLineFormat lineStyle = serie.getLineProperties();
			if(lineStyle == null && style != null)
			{
				// Theme color: resolve the series line through the color map and use the default width.
				style.getOutlineFill(id, count).resolve(viewDefaults.getDefaultColorMap());
				linepaints[i].setStrokeWidth(getContext().toPixels(28448));
			}
			else if(lineStyle != null)
			{
				// Explicit line properties
				linepaints[i].setStrokeWidth(getContext().toPixels(lineStyle.getWidth()));
			}
		}
		
		// Each path walks pointCount points, so every pointX/pointY row must hold at least that
		// many entries.
		Path[] paths = new Path[state.seriesCount];
		for(int i = 0; i<state.seriesCount;i++)
		{
			paths[i] = new Path();
			for(int k = 0;k<state.pointCount;k++)
			{
				// The first point starts the subpath and the rest extend it; with no categories a
				// path is empty.
				if(k==0)
					paths[i].moveTo((float)state.pointX[i][k], (float)state.pointY[i][k]);
				else
				{
					paths[i].lineTo((float)state.pointX[i][k], (float)state.pointY[i][k]);
				}
			}
			canvas.drawPath(paths[i], linepaints[i]);
		}
	}
		
	/**
	 * Places value ticks along the plot's left edge, evenly on a linear scale and by logarithm for
	 * log minor ticks. It then moves them horizontally to the category where the axis crosses, and
	 * sizes the per-series point arrays.
	 */
	private void layoutValueAxis(ChartAxis axis, PlotState state)
	{
		if(outlineBounds==null || axis.axes.size() == 0)
			return;
		AxisOptions options = axis.findAxisItem();
		
		if(options.getMajorTickMark() != null)
			state.valueMajorTickMark = options.getMajorTickMark();
		
		if(options.getMinorTickMark() != null)
			state.valueMinorTickMark = options.getMinorTickMark();
		
		// The tick scale is built from the series set; majorValues, minorValues and logBase come
		// from it.
		AxisScale.TickValues scaleinfo =(AxisScale.TickValues) options.createRenderer(axis.seriesSet);
		double[][] items = axis.seriesSet.getValues();
		
		state.seriesCount = items.length;
		// Each row is sized to that series' value count; a series with no values leaves its row
		// null.
		state.pointX = new double[state.seriesCount][];
		state.pointY = new double[state.seriesCount][];
		for(int i = 0; i<items.length;i++)
		{
			for(int k = 0; k<items[i].length;k++)
			{
				state.pointX[i] = new double[items[i].length];
				state.pointY[i] = new double[items[i].length];
			}
		}
		
		List<Double> values = scaleinfo.majorValues;
		List<Double> displayvalue = scaleinfo.minorValues;
		Double logoffset = scaleinfo.logBase;
		AxisGroup orientation = axis.findAxisGroup();
		
		double intersecY;
		// div is the number of categories, i.e. the number of columns across the plot.
		int div = axis.seriesSet.getCategories().length;

		// Crossing position in category units, counted from 1 for the first column; 0 leaves the
		// axis at the edge.
		intersecY = options.getCrossesAt(axis.seriesSet);
	
		switch(options.orientation.getValue())
		{
			case MinMax:
				if(logoffset == null)
				{
					// Linear MinMax: ticks rise evenly from the bottom. Example: height 200 and 5
					// major values give spacing 50 and Y = bottom, bottom−50, …, top.
					double gap1 = (outlineBounds.bottom-outlineBounds.top)/(displayvalue.size()-1);
					double gap2 = (outlineBounds.bottom-outlineBounds.top)/(values.size()-1);
					state.minorTickX = new double[displayvalue.size()];
					state.minorTickY = new double[displayvalue.size()];
					for(int i = 0 ;i< displayvalue.size();i++)
					{
						state.minorTickX[i] = outlineBounds.left;
						state.minorTickY[i] = outlineBounds.bottom - gap1*i;
					}
					state.majorTickX = new double[values.size()];
					state.majorTickY = new double[values.size()];
					for(int i = 0 ;i< values.size();i++)
					{
						state.majorTickX[i] = outlineBounds.left;
						state.majorTickY[i] = outlineBounds.bottom - gap2*i;
					}
				}
				else
				{
					// Log MinMax: major ticks are spaced evenly, and minor value v sits
					// log_base(v)×gap above the bottom. Example: base 10, gap 50 puts 1 at 0, 10
					// at 50 and 50 at about 85.
					double gap = (outlineBounds.bottom-outlineBounds.top)/(values.size()-1);
					state.minorTickX = new double[displayvalue.size()];
					state.minorTickY = new double[displayvalue.size()];
					for(int i = 0 ;i< displayvalue.size();i++)
					{
						state.minorTickX[i] = outlineBounds.left;
						double offset = (Math.log10(displayvalue.get(i))/Math.log10(logoffset))*gap;
						state.minorTickY[i] = outlineBounds.bottom - offset;
					}
					state.majorTickX = new double[values.size()];
					state.majorTickY = new double[values.size()];
					for(int i = 0 ;i< values.size();i++)
					{
						state.majorTickX[i] = outlineBounds.left;
						state.majorTickY[i] = outlineBounds.bottom - gap*i;
					}
				}
				break;
			// MaxMin uses the same spacing measured downward from the top edge.
			case MaxMin:
				if(logoffset == null)
				{
					double gap1 = (outlineBounds.bottom-outlineBounds.top)/(displayvalue.size()-1);
					double gap2 = (outlineBounds.bottom-outlineBounds.top)/(values.size()-1);
					state.minorTickX = new double[displayvalue.size()];
					state.minorTickY = new double[displayvalue.size()];
					for(int i = 0 ;i< displayvalue.size();i++)
					{
						state.minorTickX[i] = outlineBounds.left;
						state.minorTickY[i] = outlineBounds.top + gap1*i;
					}
					state.majorTickX = new double[values.size()];
					state.majorTickY = new double[values.size()];
					for(int i = 0 ;i< values.size();i++)
					{
						state.majorTickX[i] = outlineBounds.left;
						state.majorTickY[i] = outlineBounds.top + gap2*i;
					}
				}
				else
				{
					double gap = (outlineBounds.bottom-outlineBounds.top)/(values.size()-1);
					state.minorTickX = new double[displayvalue.size()];
					state.minorTickY = new double[displayvalue.size()];
					for(int i = 0 ;i< displayvalue.size();i++)
					{
						state.minorTickX[i] = outlineBounds.left;
						double offset = (Math.log10(displayvalue.get(i))/Math.log10(logoffset))*gap + outlineBounds.top;
						state.minorTickY[i] = offset;
					}
					state.majorTickX = new double[values.size()];
					state.majorTickY = new double[values.size()];
					for(int i = 0 ;i< values.size();i++)
					{
						state.majorTickX[i] = outlineBounds.left;
						state.majorTickY[i] = outlineBounds.top + gap*i;
					}
				}
				break;
			default:
				break;
		}
		
		// Move the value axis to the category where it crosses
		switch(orientation.orientation.getValue())
		{
		case MinMax:
			// MinMax: the axis shifts right by (crossesAt−1) columns, with crossesAt capped at
			// div+1. Example: width 300 with 3 categories gives columns 100 wide; crossesAt 2
			// shifts by 100, and 10 is capped to 4, shifting by 300 to the right edge.
			if (intersecY != 0)
			{
				if (intersecY > div + 1)
					intersecY = div + 1;
				double gap = outlineBounds.width() / div;
				for(int i = 0; i<state.majorTickX.length;i++)
				{
					state.majorTickX[i] += (intersecY - 1) * gap;
				}
				for(int i = 0; i<state.minorTickX.length;i++)
				{
					state.minorTickX[i] += (intersecY - 1) * gap;
				}
			}
			break;
		case MaxMin:
			{
				// MaxMin: positions are measured from the right edge, where crossesAt 0 leaves the
				// axis.
				double gap = outlineBounds.width() / div;
				for (int i = 0; i < state.majorTickX.length; i++)
				{
					if (intersecY == 0)
						state.majorTickX[i] = outlineBounds.right;
					else
					{
						if (intersecY > div + 1)
							intersecY = div + 1;
						state.majorTickX[i] = outlineBounds.right - (intersecY - 1) * gap;
					}
				}
				for (int i = 0; i < state.minorTickX.length; i++)
				{
					if (intersecY == 0)
						state.minorTickX[i] = outlineBounds.right;
					else
					{
						if (intersecY > div + 1)
							intersecY = div + 1;
						state.minorTickX[i] = outlineBounds.right - (intersecY - 1) * gap;
					}
				}
				break;
			}
		default:
			break;
		}
	}
	
	/**
	 * Places the category axis: major ticks at column edges and minor ticks at half columns. Its Y
	 * comes from where it crosses the value scale. Each series point gets its Y from its value and
	 * its X at the center of its column, with both directions following the two axes'
	 * orientations.
	 */
	private void layoutCategoryAxis(ChartAxis axis, PlotState state)
	{
		if(outlineBounds==null || axis.axisGroups.size() == 0)
			return;
		AxisGroup arg = axis.findAxisGroup();
		String[] items = axis.seriesSet.getCategories();
		state.pointCount = items.length;
		int div = items.length;
		// The tick skip multiplies tick spacing; with step 1 and width 300 over 3 categories the
		// major X values are left, +100, +200 and +300.
		int step = arg.getTickSkip();
		if(arg.getMajorTickMark() != null)
			state.categoryMajorTickMark = arg.getMajorTickMark();
		
		if(arg.getMinorTickMark() != null)
			state.categoryMinorTickMark = arg.getMinorTickMark();
		AxisOptions options = axis.findAxisItem();
		double[][] items1 = axis.seriesSet.getValues();
		double intersecY = arg.getCrossesAt(axis.seriesSet);
		AxisScale.TickValues values = (AxisScale.TickValues)options.createRenderer(axis.seriesSet);
		Double logoffset = values.logBase;
		// gap1 is the column width and offset1 half of it, used for minor ticks and column
		// centers.
		double gap1 = outlineBounds.width()/div;
		double offset1 = gap1/2;
		state.categoryTickX = new double[div+1];
		state.categoryTickY = new double[div+1];
		for(int i = 0; i<div+1;i++)
		{
			state.categoryTickX[i] = outlineBounds.left + gap1*step*i;
			state.categoryTickY[i] = outlineBounds.bottom;
		}
		// 2×div minor ticks every half column from the left edge; with step 1 the last one falls
		// half a column short of the right edge.
		state.categoryMinorTickX = new double[div*2];
		state.categoryMinorTickY = new double[div*2];
		for(int i = 0; i<div*2;i++)
		{
			state.categoryMinorTickX[i] = outlineBounds.left + offset1*step*i;
			state.categoryMinorTickY[i] = outlineBounds.bottom;
		}
		
		switch(options.orientation.getValue())
		{
			case MinMax:
				if(logoffset == null)
				{
					// Linear: the axis Y is the crossing value's fraction of [min, max] times the
					// plot height. Example: min 0, max 100, crossesAt 25, height 200 puts the axis
					// 50 above the bottom, and a value of 80 is plotted 160 above it.
					double max = options.createRenderer(axis.seriesSet).getMax();
					double min = options.createRenderer(axis.seriesSet).getMin();
					double offset2 = outlineBounds.height() * ((intersecY - min) / (max - min));
					for(int i = 0; i<state.categoryTickY.length;i++)
					{
						state.categoryTickY[i] = outlineBounds.bottom - offset2;
					}
					for(int i = 0; i<state.categoryMinorTickY.length;i++)
					{
						state.categoryMinorTickY[i] = outlineBounds.bottom - offset2;
					}
					// Points use the same min–max mapping, so series and value ticks share one
					// scale.
					for(int i = 0;i<state.pointY.length;i++)
					{
						for(int j = 0;j<state.pointY[i].length;j++)
						{
							double itemval = items1[i][j];
							double offset = ((itemval - min) / (max - min)) * outlineBounds.height();
							state.pointY[i][j] = outlineBounds.bottom - offset;
						}
						
					}
				}
				else
				{
					// Log: major values are evenly spaced, a crossing of 0 becomes 1 (log 0 is
					// undefined), and 1 maps to the bottom edge.
					double gap = outlineBounds.height()/(values.majorValues.size() - 1);
					if(intersecY == 0)
						intersecY = 1;
					double offset = Math.log10(intersecY)/Math.log10(logoffset);
					for(int i = 0; i<state.categoryTickY.length;i++)
					{
						state.categoryTickY[i] = outlineBounds.bottom - gap*offset;
					}
					for(int i = 0; i<state.categoryMinorTickY.length;i++)
					{
						state.categoryMinorTickY[i] = outlineBounds.bottom - gap*offset;
					}
					for(int i = 0;i<state.pointY.length;i++)
					{
						for(int j = 0;j<state.pointY[i].length;j++)
						{
							// Value v is plotted log_base(v)×gap above the bottom, the mapping
							// layoutValueAxis uses for log minor ticks.
							double itemval = Math.log10(items1[i][j])/Math.log10(logoffset) * gap;
							state.pointY[i][j] = outlineBounds.bottom - itemval;
						}
					}
				}
				break;
			// MaxMin repeats both mappings measured downward from the top edge.
			case MaxMin:
				if(logoffset == null)
				{
					double max = options.createRenderer(axis.seriesSet).getMax();
					double min = options.createRenderer(axis.seriesSet).getMin();
					double offset2 = outlineBounds.height() * ((intersecY - min) / (max - min));
					for(int i = 0; i<state.categoryTickY.length;i++)
					{
						state.categoryTickY[i] = outlineBounds.top + offset2;
					}
					for(int i = 0; i<state.categoryMinorTickY.length;i++)
					{
						state.categoryMinorTickY[i] = outlineBounds.top + offset2;
					}
					for(int i = 0;i<state.pointY.length;i++)
					{
						for(int j = 0;j<state.pointY[i].length;j++)
						{
							double itemval = items1[i][j];
							double offset = ((itemval - min) / (max - min)) * outlineBounds.height();
							state.pointY[i][j] = outlineBounds.top + offset;
						}
					}
				}
				else
				{
					double gap = outlineBounds.height()/(values.majorValues.size() - 1);
					if(intersecY == 0)
						intersecY = 1;
					double offset = Math.log10(intersecY)/Math.log10(logoffset);
					for(int i = 0; i<state.categoryTickY.length;i++)
					{
						state.categoryTickY[i] = outlineBounds.top + gap*offset;
					}
					for(int i = 0; i<state.categoryMinorTickY.length;i++)
					{
						state.categoryMinorTickY[i] = outlineBounds.top + gap*offset;
					}
					for(int i = 0;i<state.pointY.length;i++)
					{
						for(int j = 0;j<state.pointY[i].length;j++)
						{
							double itemval = Math.log10(items1[i][j])/Math.log10(logoffset) * gap;
							state.pointY[i][j] = outlineBounds.top + itemval;
						}
					}
				}
				break;
			default:
				break;
		}
		
		// Point X follows the category group orientation. MinMax puts column k's center at left +
		// gap1/2 + gap1×k; with left 50, width 300 and 3 categories that gives 100, 200, 300.
		// MaxMin mirrors this from the right edge.
		switch(arg.orientation.getValue())
		{
			case MinMax:
				for(int i = 0;i<state.pointX.length;i++)
				{
					for(int k = 0;k<state.pointX[i].length;k++)
					{
						state.pointX[i][k] = outlineBounds.left + offset1 + gap1*k;
					}
					
				}
				break;
			case MaxMin:
				for(int i = 0;i<state.pointX.length;i++)
				{
					for(int k = 0;k<state.pointX[i].length;k++)
					{
						state.pointX[i][k] = outlineBounds.right - offset1 - gap1*k;
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Draws each major value as text beside its tick, formatted as in measureValueLabelWidth.
	 */
	private void drawValueLabels(ChartAxis axis, Canvas canvas,PlotState state)
	{
		// Draw label
		if (outlineBounds != null) 
		{
			if(axis.findAxisItem() == null)
				return;
			StyleContainer labelStyle = axis.findAxisItem().textProperties;
			this.applyShapeStyle(labelStyle);
			AxisOptions options = axis.findAxisItem();
			// The category group's orientation sets the side, because a MaxMin category axis puts
			// the value axis at the right edge.
			int mirror = 1;
			switch(axis.findAxisGroup().orientation.getValue())
			{
				case MinMax:
					mirror = 1;
					break;
				case MaxMin:
					mirror = -1;
					break;
				default:
					mirror = 1;
					break;
			}
			AxisScale.TickValues scaleinfo =(AxisScale.TickValues) options.createRenderer(axis.seriesSet);
			List<Double> values = scaleinfo.majorValues;
			// A 10 px gap between label and axis, with its sign following mirror.
			float marjorgap = mirror*10;
			// Index i addresses majorTickX/Y because layout sized those arrays from this same
			// majorValues list.
			for(int i = 0; i<values.size();i++)
			{
				double n = values.get(i);
				int n2 = (int)n;
				
				if(n == n2)
				{// integer
					String label = String.valueOf(n2);
					float len = getContext().getCanvasState().measureText(label);
					float fontAcent = getContext().getCanvasState().getLineHeight();
					// With mirror 1 the text ends 10 px left of the tick; with −1, x = tick +
					// width + 10. Raising by a quarter line height roughly centers the text on the
					// tick.
					canvas.drawText(label, (float)(state.majorTickX[i] - len*mirror - marjorgap),
							(float)state.majorTickY[i]+fontAcent/4, getContext().getCanvasState().getTextPaint());
				}
				else
				{
					// Truncate to three decimals.
					BigDecimal trunc = new BigDecimal(n); 
					trunc = trunc.setScale(3,BigDecimal.ROUND_DOWN);
					String label = trunc.toString();
					float len = getContext().getCanvasState().measureText(label);
					float fontAcent = getContext().getCanvasState().getLineHeight();
					canvas.drawText(trunc.setScale(3,BigDecimal.ROUND_DOWN).toString(), (float)(state.majorTickX[i] - len*mirror - marjorgap),
							(float)state.majorTickY[i]+fontAcent/4, getContext().getCanvasState().getTextPaint());
				}
			}
		}
	}
	
	/**
	 * Draws each category name centered in its column, one line height below the category axis, or
	 * above it when the value axis is MaxMin.
	 */
	private void drawCategoryLabels(ChartAxis axis, Canvas canvas,PlotState state)
	{
		// Draw label
		if (outlineBounds != null) 
		{
			if(axis.findAxisGroup() == null)
				return;
			StyleContainer labelStyle = axis.findAxisGroup().textProperties;
			this.applyShapeStyle(labelStyle);
			String[] itemnames = axis.seriesSet.getCategories();
			// Column width; each name starts (gap − textWidth)/2 right of its column's tick.
			// Example: gap 100 and text width 40 gives an offset of 30.
			double gap = (outlineBounds.right - outlineBounds.left)/itemnames.length;
			
			int mirror = 1;
			switch(axis.findAxisItem().orientation.getValue())
			{
				case MaxMin:
					mirror = -1;
					break;
				default:
					break;
			}
			
			switch(axis.findAxisGroup().orientation.getValue())
			{
				case MinMax:
					for(int i = 0; i<itemnames.length;i++)
					{
						// A null name is skipped; the other names keep their columns.
						if(itemnames[i] == null)
							continue;
						float size = getContext().getCanvasState().measureText(itemnames[i]);
						float fontAcent = getContext().getCanvasState().getLineHeight();
						canvas.drawText(itemnames[i], (float)((gap-size)/2 + state.categoryTickX[i]), mirror*fontAcent + (float)(state.categoryTickY[i]),
								getContext().getCanvasState().getTextPaint());
					}
					break;
				case MaxMin:
					for(int i = 0; i<itemnames.length;i++)
					{
						if(itemnames[i] == null)
							continue;
						float size = getContext().getCanvasState().measureText(itemnames[i]);
						float fontAcent = getContext().getCanvasState().getLineHeight();
						// MaxMin draws name i in column n−i−1, so with 3 names the first goes in
						// the rightmost column.
						canvas.drawText(itemnames[i], (float)((gap-size)/2 + state.categoryTickX[(int) (itemnames.length-i-1)]), mirror*fontAcent + (float)(state.categoryTickY[i]),
								getContext().getCanvasState().getTextPaint());
					}
					break;
				default:
					break;
			}
		}
	}

}
