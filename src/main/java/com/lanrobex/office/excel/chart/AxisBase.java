/*
 * layoutAxis must run after the series are added and the bounds set, and before draw, since it
 * fills the value range, units and plot area that valueToX and valueToY map through. draw paints
 * in a fixed order: background, horizontal then vertical grid, value then category labels, each
 * series' renderer, and last the foreground axes, so they sit on top. drawLegend is a separate
 * call that draw never makes. The protected layout and drawing steps can be overridden; the base
 * returns zero for every scrolling size.
 */
package com.lanrobex.office.excel.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.lanrobex.office.eio.hssf.model.CellStringResolver;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * The plot of a chart with categories along x and values up y: it scales the series' values to a
 * rounded axis, lays out the plot area inside the bounds (value labels left, category labels
 * below), draws grid, labels, series (each through its renderer) and the legend.
 */
public class AxisBase {
	/**
	 * getSeriesColor uses these in turn, so the seventh series gets the first colour again.
	 */
	protected static final int[] SERIES_COLORS = { 0xff4f81bd, 0xffc0504d, 0xff9bbb59, 0xff8064a2, 0xff4bacc6,
			0xfff79646 };

	public final CellStringResolver formatter = new CellStringResolver();
	protected final HssfWorkbook workbook;
	protected final ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
	/**
	 * bounds is the whole chart, plotArea the part inside the axes, and axisBounds the strip left
	 * of the plot that holds the value labels; layoutValues sets the latter two.
	 */
	protected final Rect bounds = new Rect();
	protected final Rect plotArea = new Rect();
	protected final Rect axisBounds = new Rect();
	public boolean legendAtRight;

	/** The data's extremes, and the axis drawn for them with its major unit. */
	protected double minValue, maxValue;
	protected double axisMinimum, axisMaximum = 1, majorUnit = 1, valueStep = 1;
	/** Categories 0 .. count-1; the plot spans viewMin .. viewMax around them. */
	protected double categoryMin, categoryMax, categoryStep = 1, step = 1, viewMin = -0.5, viewMax = 0.5;
	protected float stepHeight = 1, scrollOffset;
	protected int visibleSteps = 1;
	protected boolean extendMax, labelsFit = true, autoScale = true, percentScale, areaStyle, outlined = true,
			markerMode;
	protected int textColor = Color.BLACK, gridColor = Color.GRAY, foregroundColor = Color.BLACK;
	protected int lineColor = Color.BLACK, orientation, effectiveValue, offset;

	public AxisBase() {
		this(null);
	}

	public AxisBase(HssfWorkbook workbook) {
		this.workbook = workbook;
	}

	public void setBounds(Rect rect) {
		bounds.set(rect);
	}

	public final Rect getBounds() {
		return bounds;
	}

	public final Rect getPlotArea() {
		return plotArea;
	}

	public final void addSeries(DataSeries series) {
		seriesList.add(series);
	}

	/**
	 * index must not be negative, or the modulo gives a negative array index.
	 */
	public final int getSeriesColor(int index) {
		return SERIES_COLORS[index % SERIES_COLORS.length];
	}

	public final void setEffectiveValue(int value) {
		effectiveValue = value;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public final void setForegroundColor(int color) {
		foregroundColor = color;
	}

	public final void setLineColor(int color) {
		lineColor = color;
	}

	public final void setLabelColor(int color) {
		textColor = color;
	}

	public final void setAreaStyle(boolean areaStyle) {
		this.areaStyle = areaStyle;
	}

	/** 0 columns up, 1 bars across. */
	public final void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public final void setOutlined(boolean outlined) {
		this.outlined = outlined;
	}

	public final void setMarkerMode(boolean markerMode) {
		this.markerMode = markerMode;
	}

	public void setLabelSpacing(int spacing) {
	}

	/** How far the plot scrolls beyond the bounds: nothing for a plot that fits. */
	public int getLayoutWidth() {
		return 0;
	}

	public int getLayoutHeight() {
		return 0;
	}

	public int getMinOffset() {
		return 0;
	}

	public int getMaxOffset() {
		return 0;
	}

	// ---- scale ----

	/** Scales the axes to the series and lays out the plot area. */
	public void layoutAxis() {
		// Both extremes start at 0, so zero always lies in the value range: all-positive data gets
		// an axis from 0, all-negative data one up to 0. Series with no points are skipped.
		minValue = 0;
		maxValue = 0;
		int count = 0;
		for (ChartSeries s : seriesList) {
			if (s.getCount() > 0) {
				minValue = Math.min(minValue, s.getMinValue());
				maxValue = Math.max(maxValue, s.getMaxValue());
				count = Math.max(count, s.getCount());
			}
		}
		// The longest series sets the categories: 4 points give 0..3, and with no points
		// categoryMax stays 0.
		categoryMax = Math.max(0, count - 1);
		// A fifth of the range, rounded up by niceUnit, aims at about five steps: values 0..37
		// give 7.4, so the unit is 10 and the axis 0..40.
		majorUnit = niceUnit((maxValue - minValue) / 5);
		axisMinimum = computeAxisMinimum();
		// At least one unit above the minimum, so an all-zero chart still gets an axis of 0..1.
		axisMaximum = Math.max(axisMinimum + majorUnit, Math.ceil(maxValue / majorUnit) * majorUnit);
		// The value axis must be fixed before layoutValues, which measures its labels and divides
		// the plot height by its steps.
		layoutValueAxis();
		layoutCategoryAxis();
		layoutValues();
		layoutCategories();
	}

	/** 1, 2 or 5 times a power of ten, not below range. */
	protected static double niceUnit(double range) {
		// A zero or negative range, as when every value is 0, falls back to a unit of 1.
		if (range <= 0) {
			return 1;
		}
		// Example: 0.034 gives p 0.01 and f 3.4, which rounds up to 5, so the unit is 0.05; an f
		// of exactly 2 stays 2.
		double p = Math.pow(10, Math.floor(Math.log10(range)));
		double f = range / p;
		return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * p;
	}

	protected double computeAxisMinimum() {
		// Negative data rounds down to a multiple of the unit: -13 with unit 5 gives -15.
		return minValue < 0 ? Math.floor(minValue / majorUnit) * majorUnit : 0;
	}

	protected void layoutValueAxis() {
		// From here on minValue and maxValue hold the axis ends rather than the data extremes, and
		// valueToY, the grid and the labels all map through them.
		valueStep = majorUnit;
		minValue = axisMinimum;
		maxValue = axisMaximum;
	}

	protected void layoutCategoryAxis() {
		categoryMin = 0;
		categoryStep = 1;
		step = 1;
	}

	/** The plot area: room for the value labels left and the category labels below. */
	protected void layoutValues() {
		// 6 pixels of gap right of the widest value label; the band below holds 1.6 text heights
		// for the category labels.
		float labelWidth = measureMaxLabelWidth() + 6;
		float textHeight = getTextSize() * 1.6f;
		plotArea.set((int) (bounds.left + labelWidth), bounds.top + 4, bounds.right - 6, (int) (bounds.bottom - textHeight));
		// Bounds too small to leave room give the plot the whole bounds, and the labels then fall
		// outside them.
		if (plotArea.width() < 1 || plotArea.height() < 1) {
			plotArea.set(bounds);
		}
		axisBounds.set(bounds.left, plotArea.top, plotArea.left, plotArea.bottom);
		// Axis 0..40 with step 10 gives 4 steps, so each step is a quarter of the plot height.
		visibleSteps = (int) Math.max(1, Math.round((maxValue - minValue) / valueStep));
		stepHeight = plotArea.height() / (float) visibleSteps;
	}

	protected void layoutCategories() {
		// Half a category of margin on each side centres the points: 4 categories span -0.5..3.5.
		viewMin = categoryMin - 0.5;
		viewMax = categoryMax + 0.5;
	}

	protected float getTextSize() {
		// A twentieth of the shorter side, never below 8: bounds of 400 by 300 give 15.
		return Math.max(8, Math.min(bounds.height(), bounds.width()) / 20f);
	}

	protected float measureMaxLabelWidth() {
		ChartPainter painter = new ChartPainter(new Canvas());
		painter.setVerdanaRegular();
		painter.setTextSize(getTextSize());
		float width = 0;
		// Walks the values drawValueLabels prints and rounds them the same way, so drift such as
		// 0.30000000000000004 does not widen a label.
		for (double v = axisMinimum; v <= axisMaximum; v += majorUnit) {
			width = Math.max(width, painter.measureText(formatValueLabel(roundToStep(v))));
		}
		return width;
	}

	protected float getLabelWidth() {
		return plotArea.width();
	}

	protected float getAxisHeight() {
		return plotArea.height();
	}

	public double getVisibleMin() {
		return categoryMin;
	}

	public double getVisibleMax() {
		return categoryMax;
	}

	public final double getMinimum() {
		return categoryMin;
	}

	public final double getMaximum() {
		return categoryMax;
	}

	/** The y of the value axis' zero line (or of its minimum). */
	public float getOriginPixel() {
		// The zero line when 0 is in range, else the nearer end: an axis of 5..20 puts the line at
		// 5.
		return valueToY(Math.max(minValue, Math.min(0, maxValue)));
	}

	public final float getBottom() {
		return getOriginPixel() + 1;
	}

	public final float getX(double category) {
		return valueToX(category);
	}

	public final float getY(double value) {
		return valueToY(value);
	}

	public float valueToX(double category) {
		// With 4 categories the view is -0.5..3.5, so category 0 lands an eighth of the width in
		// from the left.
		return (float) (plotArea.left + (category - viewMin) * plotArea.width() / (viewMax - viewMin));
	}

	public float valueToY(double value) {
		// Screen y grows downward, so the axis minimum maps to plotArea.bottom and the maximum to
		// its top.
		return (float) (plotArea.bottom - (value - minValue) * plotArea.height() / (maxValue - minValue));
	}

	/** Width of one category on the axis, in pixels. */
	public final float getCategoryWidth() {
		return (float) (plotArea.width() / (viewMax - viewMin));
	}

	public String formatValue(double value) {
		// Whole values print without a decimal point: 40.0 prints as 40, while 2.5 stays 2.5.
		return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
	}

	protected String formatValueLabel(double value) {
		return formatValue(value);
	}

	/** The name of the category at index, from the first series that has one. */
	protected String formatCategoryLabel(double index) {
		// When no series names the category, the label falls back to the 1-based index: index 2
		// gives "3".
		for (ChartSeries s : seriesList) {
			String c = s.getCategory((int) index);
			if (c != null) {
				return c;
			}
		}
		return Integer.toString((int) index + 1);
	}

	// ---- drawing ----

	public final void draw(Canvas canvas) {
		ChartPainter painter = new ChartPainter(canvas);
		drawBackground(painter);
		drawHorizontalGridLines(painter);
		drawVerticalGridLines(painter);
		drawValueLabels(painter);
		drawCategoryLabels(painter);
		for (DataSeries s : seriesList) {
			renderLabels(s.getRenderer(), painter);
		}
		drawForeground(painter);
	}

	public void drawBackground(ChartPainter painter) {
	}

	public void drawForeground(ChartPainter painter) {
		// The x axis is drawn at the origin line rather than the plot bottom, so negative values
		// fall below it.
		if (outlined) {
			painter.setPaintColor(lineColor);
			painter.drawLine(plotArea.left, plotArea.top, plotArea.left, plotArea.bottom);
			float y = getOriginPixel();
			painter.drawLine(plotArea.left, y, plotArea.right, y);
		}
	}

	/** Draws one series through its renderer. */
	protected void renderLabels(SeriesRenderer renderer, ChartPainter painter) {
		if (renderer != null) {
			renderer.draw(painter);
		}
	}

	public void drawHorizontalGridLines(ChartPainter painter) {
		// The mask cuts the alpha to 0xAA, so grid lines are partly transparent.
		painter.setPaintColor(gridColor & 0xAAFFFFFF);
		// The extra half step lets the top line through despite rounding drift in the running sum.
		for (double v = minValue; v <= maxValue + valueStep / 2; v += valueStep) {
			float y = valueToY(v);
			painter.drawLine(plotArea.left, y, plotArea.right, y);
		}
	}

	public void drawVerticalGridLines(ChartPainter painter) {
	}

	public void drawValueLabels(ChartPainter painter) {
		painter.setVerdanaRegular();
		painter.setTextSize(getTextSize());
		painter.setTextColor(textColor);
		for (int i = 0; minValue + i * valueStep <= maxValue + valueStep / 2; i++) {
			double v = roundToStep(minValue + i * valueStep);
			String label = formatValueLabel(v);
			// Right-aligned 3 pixels left of the plot, and lowered a third of the text size so it
			// sits near the middle of its grid line.
			painter.drawText(label, plotArea.left - painter.measureText(label) - 3, valueToY(v) + getTextSize() / 3);
		}
	}

	/** The value rounded to the decimal places of the value step. */
	private double roundToStep(double value) {
		// Step 0.05 gives scale 2; step 10 strips to a negative scale, which is clamped to 0.
		int scale = Math.max(0, BigDecimal.valueOf(valueStep).stripTrailingZeros().scale());
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	public void drawCategoryLabels(ChartPainter painter) {
		painter.setVerdanaRegular();
		painter.setTextSize(getTextSize());
		painter.setTextColor(textColor);
		for (double c = categoryMin; c <= categoryMax; c += categoryStep) {
			String label = formatCategoryLabel(c);
			painter.drawText(label, valueToX(c) - painter.measureText(label) / 2, plotArea.bottom + getTextSize() * 1.2f);
		}
	}

	/** A box of the series' colours and names in rect, one row each. */
	public void drawLegend(Canvas canvas, Rect rect, int columns) {
		ChartPainter painter = new ChartPainter(canvas);
		float size = getTextSize();
		painter.setVerdanaRegular();
		painter.setTextSize(size);
		painter.setTextColor(textColor);
		// Rows are 1.5 text heights apart, and the loop stops at the rect's bottom, so series that
		// do not fit are left out.
		float y = rect.top + size;
		for (int i = 0; i < seriesList.size() && y < rect.bottom; i++) {
			DataSeries s = seriesList.get(i);
			// The swatch is a square 0.8 text heights wide that ends on the text baseline.
			painter.fillRect(new Rect(rect.left, (int) (y - size * 0.8f), (int) (rect.left + size * 0.8f), (int) y), s.color);
			painter.drawText(s.getName() == null ? "Series " + (i + 1) : s.getName(), rect.left + size * 1.2f, y);
			y += size * 1.5f;
		}
	}
}
