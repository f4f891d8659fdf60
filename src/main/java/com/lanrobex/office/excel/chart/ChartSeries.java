/*
 * Holds one series' values in category order, with a parallel flag per value so that missing cells
 * can be told apart from zeros, plus its category names, name and colours. The renderer set here
 * is linked back to the series and follows its colour. Range queries such as getMinValue and
 * getMaxValue skip missing values.
 */
package com.lanrobex.office.excel.chart;

/**
 * The values of one series by category index, with the categories' names, its own name and
 * colour, and the renderer that draws it.
 */
public class ChartSeries {
	/**
	 * Always the same length as present, because setValueCount replaces both together.
	 */
	protected double[] values = new double[0];
	protected boolean[] present = new boolean[0];
	protected String[] categories = new String[0];
	protected String name;
	/**
	 * ARGB colour; the default is opaque black.
	 */
	protected int color = 0xff000000;
	/**
	 * Per-point overrides by index; an entry of 0 means the series colour is used.
	 */
	protected int[] pointColors;
	protected int rangeStart, rangeEnd;
	protected SeriesRenderer renderer;

	public final void setValueCount(int count) {
		// Replacing the arrays drops every earlier value, so call this before the setValue calls.
		values = new double[count];
		present = new boolean[count];
	}

	public final void setValue(int index, double value) {
		// Indexes outside the set count are ignored rather than growing the arrays.
		if (index >= 0 && index < values.length) {
			values[index] = value;
			present[index] = true;
		}
	}

	public final int getCount() {
		return values.length;
	}

	public final boolean hasValue(double x) {
		// Rounds a scale position to a category, so 1.6 reads index 2; positions below -0.5 or
		// past the end give false.
		int i = (int) Math.round(x);
		return i >= 0 && i < present.length && present[i];
	}

	public final double getValue(double x) {
		// Missing or out-of-range points read as 0, which is how sums over series treat gaps.
		return hasValue(x) ? values[(int) Math.round(x)] : 0.0;
	}

	public final double getMinValue() {
		double min = Double.MAX_VALUE;
		for (int i = 0; i < values.length; i++) {
			if (present[i]) {
				min = Math.min(min, values[i]);
			}
		}
		// With no present value, for example a series with zero count, the result is 0 rather than
		// the start value.
		return min == Double.MAX_VALUE ? 0 : min;
	}

	public final double getMaxValue() {
		double max = -Double.MAX_VALUE;
		for (int i = 0; i < values.length; i++) {
			if (present[i]) {
				max = Math.max(max, values[i]);
			}
		}
		return max == -Double.MAX_VALUE ? 0 : max;
	}

	public final void setCategoryCount(int count) {
		categories = new String[count];
	}

	public final void setCategory(int index, String category) {
		if (index >= 0 && index < categories.length) {
			categories[index] = category;
		}
	}

	public final String getCategory(int index) {
		return index >= 0 && index < categories.length ? categories[index] : null;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setColor(int color) {
		this.color = color;
		// Passes the new colour on so an attached renderer draws with it.
		if (renderer != null) {
			renderer.setColor(color);
		}
	}

	/** The colour of the point at index: its own, else the series'. */
	public final int getPointColor(int index) {
		return pointColors != null && index < pointColors.length && pointColors[index] != 0 ? pointColors[index] : color;
	}

	public final void setRenderer(SeriesRenderer renderer) {
		this.renderer = renderer;
		if (renderer != null) {
			// Gives the renderer its data back-link and the current colour, so the order of
			// setColor and setRenderer does not matter.
			renderer.setDataSeries((DataSeries) this);
			renderer.setColor(color);
		}
	}

	public final SeriesRenderer getRenderer() {
		return renderer;
	}
}
