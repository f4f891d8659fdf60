/*
 * Merges a list of chart series into the arrays renderers need: a value row per series, one shared
 * category list, one name per series and the largest point count. Every method casts each item to
 * ChartSeries, so a list holding other SeriesElement types throws ClassCastException.
 */
package com.lanrobex.office.powerpoint.chart.data;

import com.lanrobex.office.powerpoint.model.chart.SeriesElement;

import java.util.Iterator;
import java.util.List;

/**
 * 此类对系列进行汇总处理，生成各类渲染器需要的参数。注意它并不包含图表信息，只是一系列系列数据的合并。
 * 
 */
public final class SeriesSet {

	public List<SeriesElement> items;

	public SeriesSet(List<SeriesElement> items) {
		this.items = items;
	}

	/**
	 * One row per series, in list order. Every item must be a ChartSeries, or the cast throws.
	 */
	public final double[][] getValues() {
		double[][] x = new double[items.size()][];
		for (int i = 0; i < items.size(); i++) {
			x[i] = ((ChartSeries) items.get(i)).getValues();
		}
		return x;
	}

	/**
	 * Returns the longest categories array, and the strict comparison keeps the first one on ties,
	 * so lengths null, 3, 5, 5 pick index 2. If all are null, series 0's null is returned, and an
	 * empty list makes get(0) throw.
	 */
	public final String[] getCategories() {
		int index = 0, count = 0;
		for (int i = 0; i < items.size(); i++) {
			String[] s = ((ChartSeries) items.get(i)).getCategories();
			if (s != null && count < s.length) {
				index = i;
				count = s.length;
			}
		}
		return ((ChartSeries) items.get(index)).getCategories();
	}

	/**
	 * Only the first name of each series is used; a series whose names are null leaves a null
	 * entry at its position.
	 */
	public final String[] getSeriesNames() {
		String[] x = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			String[] s = ((ChartSeries) items.get(i)).getNames();
			if (s != null) {
				x[i] = s[0];
			}
		}
		return x;
	}

	/**
	 * Starts from Integer.MIN_VALUE, which is therefore the result for an empty list.
	 */
	public final int getMaxPointCount() {
		int i = Integer.MIN_VALUE;
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			ChartSeries serie = (ChartSeries) iter.next();
			if (i < serie.pointCount) {
				i = serie.pointCount;
			}
		}
		return i;
	}

}
