package com.lanrobex.office.powerpoint.model.shapes;

import com.lanrobex.office.powerpoint.chart.data.AxisGroup;
import com.lanrobex.office.powerpoint.chart.data.AxisOptions;
import com.lanrobex.office.powerpoint.chart.data.ChartTitle;
import com.lanrobex.office.powerpoint.chart.data.Legend;
import com.lanrobex.office.powerpoint.chart.data.SeriesSet;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.shape.BaseShape;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ManualLayout;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.view.chart.BarChart;
import com.lanrobex.office.powerpoint.view.chart.ChartAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart on a slide (a graphic frame's chart part): its title, legend, plot area layout (null
 * for the automatic one), its fill and its plot area's, chart style (1 to 48), all its series, and its groups: line
 * groups on the primary and secondary axes, or a bar group.
 */
public final class ChartShape extends BaseShape {
	public ChartTitle title;
	public Legend legend;
	public ManualLayout plotAreaLayout;
	public ColorMap fillMap;
	/** The plot area's fill. */
	public ColorMap outlineMap;
	public PropertyValues chartStyle;
	public SeriesSet series;
	/** The colours the chart's scheme colours resolve against; null for its slide's. */
	public LayoutContext layoutContext;
	public ChartAxis primary, secondary;
	public BarChart barChart;

	public ChartShape(ElementRef ref, String name) {
		super(ref, name);
	}

	/**
	 * The value axis of the bar group (the one it names), or else of the primary line group.
	 */
	public final AxisOptions getChartData() {
		if (barChart == null)
			return primary != null ? primary.findAxisItem() : null;
		for (AxisOptions axis : barChart.axes)
			if (barChart.getSeriesIds().contains(axis.getAxisId()))
				return axis;
		return barChart.axes.isEmpty() ? null : barChart.axes.get(0);
	}

	/**
	 * Collects the axes of a chart while it is read.
	 */
	public static final class Builder {
		public final List<AxisOptions> valueAxes = new ArrayList<AxisOptions>();
		public final List<AxisGroup> categoryAxes = new ArrayList<AxisGroup>();

		public final void add(com.lanrobex.office.powerpoint.chart.data.ChartAxis axis) {
			if (axis instanceof AxisOptions)
				valueAxes.add((AxisOptions) axis);
			else
				categoryAxes.add((AxisGroup) axis);
		}
	}
}
