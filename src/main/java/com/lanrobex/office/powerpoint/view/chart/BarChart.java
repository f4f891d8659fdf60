/*
 * Holds a bar chart's settings and exposes gap width, overlap and series ids as plain ints, with
 * fixed defaults for absent settings. The nested Builder gathers the same settings in public
 * fields, lets the parent builder create the node, then copies each field onto it by reference.
 */
package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.DoubleValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.properties2.enums.ChartOption;
import com.lanrobex.office.powerpoint.properties2.enums.DataLabelsType;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends ChartNode {
	private PropertyValues gapWidth;
	private List<PropertyValues> seriesIds;
	private PropertyValues overlap;

	EnumProperty<DataLabelsType> dataLabels;

	EnumProperty<ChartOption> categoryLabels;

	DoubleValue dataTable;

	public final int getGapWidth() {
		// A null gap width setting yields 150 rather than failing.
		return gapWidth != null ? gapWidth.value : 150;
	}

	public final List<Integer> getSeriesIds() {
		// A new list is built on each call, so changes to the result do not reach the chart; a
		// null series list gives an empty list, not null.
		List<Integer> list = new ArrayList<Integer>();
		if (null != seriesIds) {
			for (PropertyValues item : seriesIds) {
				list.add(item.value);
			}
			return list;
		} else {
			return list;
		}
	}

	public final int getOverlap() {
		// A null overlap setting yields 75.
		return overlap != null ? overlap.value : 75;
	}

	public BarChart(PresentationContext presentationContext, ElementRef root, String name) {
		super(presentationContext, root, name);
	}

	public final static class Builder extends ChartNode.Builder {
		public PropertyValues gapWidth;
		public List<PropertyValues> seriesIds;
		public PropertyValues overlap;
		public EnumProperty<DataLabelsType> dataLabels;
		public EnumProperty<ChartOption> categoryLabels;
		public DoubleValue dataTable;

		public Builder(ElementRef root, String name) {
			super(root, name);
		}

		@Override
		protected final ChartNode createElement(PresentationContext presentationContext, ElementRef root, String name) {
			return new BarChart(presentationContext, root, name);
		}

		public final BarChart build(PresentationContext presentationContext) {
			// super.create is used rather than create, since this builder's create calls build and
			// would loop; the cast relies on super.create returning the node made by
			// createElement.
			BarChart barChart = (BarChart) super.create(presentationContext);
			barChart.dataLabels = dataLabels;
			barChart.gapWidth = gapWidth;
			barChart.categoryLabels = categoryLabels;
			barChart.dataTable = dataTable;
			// The builder's list is stored by reference, so later edits to it show up in
			// getSeriesIds.
			barChart.seriesIds = seriesIds;
			barChart.overlap = overlap;
			return barChart;
		}

		@Override
		public final ChartNode create(PresentationContext presentationContext) {
			return build(presentationContext);
		}

	}

}
