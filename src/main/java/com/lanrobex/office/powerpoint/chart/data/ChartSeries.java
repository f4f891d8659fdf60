package com.lanrobex.office.powerpoint.chart.data;

import com.lanrobex.office.powerpoint.model.chart.SeriesElement;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.InheritedLineFormat;

/**
 * A series of a chart: its index (which picks its colour in the chart style) and order, its name,
 * its categories and values (pointCount of each), its own fill (for a line series, its line's)
 * and line.
 */
public abstract class ChartSeries implements SeriesElement {
	public final int colorIndex;
	public final int order;
	public int pointCount;
	public ColorMap colorMap;
	String[] names;
	String[] categories;
	double[] values = new double[0];
	LineFormat line;

	protected ChartSeries(int index, int order) {
		this.colorIndex = index;
		this.order = order;
	}

	public final double[] getValues() {
		return values;
	}

	public final String[] getCategories() {
		return categories;
	}

	public final String[] getNames() {
		return names;
	}

	/** The series' own line, null for the chart style's. */
	public final InheritedLineFormat getLineProperties() {
		return line != null ? new InheritedLineFormat(line) : null;
	}

	/**
	 * Collects a series as the chart gives it; build makes the series with create.
	 */
	public abstract static class Builder {
		private final int index, order;
		public String[] names;
		public String[] categories;
		public double[] values = new double[0];
		public ColorMap colorMap;
		public LineFormat line;

		protected Builder(int index, int order) {
			this.index = index;
			this.order = order;
		}

		public abstract ChartSeries create(int index, int order);

		public ChartSeries build() {
			ChartSeries run = create(index, order);
			run.names = names;
			run.categories = categories;
			run.values = values;
			run.pointCount = values.length;
			run.colorMap = colorMap;
			run.line = line;
			return run;
		}
	}
}
