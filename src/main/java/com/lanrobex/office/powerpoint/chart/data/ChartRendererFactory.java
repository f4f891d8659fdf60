package com.lanrobex.office.powerpoint.chart.data;

import com.lanrobex.office.powerpoint.model.chart.elements.AxisScale;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the linear scale of a value axis for a series set: bounds the axis does not fix are taken
 * from the values (the minimum is 0 unless a value is negative), rounded out to a major unit of 1,
 * 2 or 5 times a power of ten that gives about five intervals; minor ticks divide each interval
 * in five.
 */
public final class ChartRendererFactory {
	private ChartRendererFactory() {
	}

	public static AxisScale create(SeriesSet set) {
		return scale(set, null, null);
	}

	public static AxisScale createWithMinimum(SeriesSet set, double min) {
		return scale(set, min, null);
	}

	public static AxisScale createWithMaximum(SeriesSet set, double max) {
		return scale(set, null, max);
	}

	public static AxisScale createWithRange(SeriesSet set, double min, double max) {
		return scale(set, min, max);
	}

	private static AxisScale scale(SeriesSet set, Double fixedMin, Double fixedMax) {
		double low = 0, high = 0;
		for (double[] row : set.getValues())
			for (double v : row) {
				low = Math.min(low, v);
				high = Math.max(high, v);
			}
		if (fixedMin != null)
			low = fixedMin;
		if (fixedMax != null)
			high = fixedMax;
		if (high <= low)
			high = low + 1;
		double step = Math.pow(10, Math.floor(Math.log10((high - low) / 5)));
		double unit = (high - low) / step > 25 ? 5 * step : (high - low) / step > 10 ? 2 * step : step;
		double min = fixedMin != null ? fixedMin : Math.floor(low / unit) * unit;
		double max = fixedMax != null ? fixedMax : Math.ceil(high / unit) * unit;
		if (max <= min)
			max = min + unit;
		List<Double> major = new ArrayList<Double>(), minor = new ArrayList<Double>();
		int count = Math.max(1, (int) Math.round((max - min) / unit));
		for (int i = 0; i <= count; i++)
			major.add(min + i * (max - min) / count);
		for (int i = 0; i <= count * 5; i++)
			minor.add(min + i * (max - min) / (count * 5));
		return new AxisScale.TickValues(min, max, major, minor, null);
	}
}
