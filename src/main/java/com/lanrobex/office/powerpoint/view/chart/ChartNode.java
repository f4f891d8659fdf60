package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.chart.data.AxisGroup;
import com.lanrobex.office.powerpoint.chart.data.AxisOptions;
import com.lanrobex.office.powerpoint.chart.data.SeriesSet;
import com.lanrobex.office.powerpoint.part.ElementRef;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a chart's plot area (its line or bar chart): its series, and the value and category
 * axes of the plot area, among which it finds its own.
 */
public abstract class ChartNode {
	public final PresentationContext context;
	public final ElementRef ref;
	public final String name;
	public List<AxisOptions> axes = new ArrayList<AxisOptions>();
	public List<AxisGroup> axisGroups = new ArrayList<AxisGroup>();
	public SeriesSet seriesSet;

	protected ChartNode(PresentationContext context, ElementRef ref, String name) {
		this.context = context;
		this.ref = ref;
		this.name = name;
	}

	/**
	 * Collects a group as the chart gives it; create makes it with createElement.
	 */
	public abstract static class Builder {
		private final ElementRef ref;
		private final String name;
		public List<AxisOptions> axes = new ArrayList<AxisOptions>();
		public List<AxisGroup> axisGroups = new ArrayList<AxisGroup>();
		public SeriesSet seriesSet;

		protected Builder(ElementRef ref, String name) {
			this.ref = ref;
			this.name = name;
		}

		protected abstract ChartNode createElement(PresentationContext context, ElementRef ref, String name);

		public ChartNode create(PresentationContext context) {
			ChartNode node = createElement(context, ref, name);
			node.axes = axes;
			node.axisGroups = axisGroups;
			node.seriesSet = seriesSet;
			return node;
		}

		public ChartNode build(PresentationContext context) {
			return create(context);
		}
	}
}
