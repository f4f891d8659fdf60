package com.lanrobex.office.powerpoint.model.chart.elements;

import java.util.List;

/**
 * The scale of a value axis: its minimum and maximum, and the values its ticks stand at.
 */
public class AxisScale {
	private final double min, max;

	public AxisScale(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public final double getMin() {
		return min;
	}

	public final double getMax() {
		return max;
	}

	/**
	 * The values of the major and minor ticks from the minimum up; logBase is the base of a
	 * logarithmic scale, null for a linear one.
	 */
	public static final class TickValues extends AxisScale {
		public final List<Double> majorValues;
		public final List<Double> minorValues;
		public final Double logBase;

		public TickValues(double min, double max, List<Double> majorValues, List<Double> minorValues, Double logBase) {
			super(min, max);
			this.majorValues = majorValues;
			this.minorValues = minorValues;
			this.logBase = logBase;
		}
	}
}
