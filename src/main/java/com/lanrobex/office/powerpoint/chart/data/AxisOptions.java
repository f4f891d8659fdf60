/*
 * Describes one chart axis with optional fixed minimum and maximum bounds, a cross-between mode
 * and a number format, and turns it into an axis scale renderer. Values are set through
 * AxisOptionsBuilder, whose createAxis override produces an AxisOptions so each setter can cast
 * the builder's axis and write the package-private fields. createRenderer later reads minimum and
 * maximum and picks one of four ChartRendererFactory methods over the given SeriesSet.
 */
package com.lanrobex.office.powerpoint.chart.data;

import com.lanrobex.office.powerpoint.model.chart.AxisNumberFormat;
import com.lanrobex.office.powerpoint.model.shapes.ChartShape;
import com.lanrobex.office.powerpoint.model.chart.elements.AxisScale;
import com.lanrobex.office.powerpoint.properties2.DoubleValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;

public final class AxisOptions extends ChartAxis {

	/**
	 * 
	 * crossBetween - where the value axis crosses the category axis.
	 * 
	 */
	public enum AxisCrossBetween {
		Between,
		MidpointOfCategory,
		;
	}

	/**
	 * Each setter returns the builder so calls can be chained; the cast inside each setter holds
	 * only while axis is the AxisOptions that createAxis returns.
	 */
	public static final class AxisOptionsBuilder extends ChartAxis.Builder {

		@Override
		protected ChartAxis createAxis(int axisId, int transCrossAxisId, ChartShape.Builder parent) {
			return new AxisOptions(axisId, transCrossAxisId, parent);
		}

		public AxisOptionsBuilder(int axisId, int transCrossAxisId, ChartShape.Builder crossAxis) {
			super(axisId, transCrossAxisId, crossAxis);
		}

		public AxisOptionsBuilder setCrossBetween(EnumProperty<AxisCrossBetween> crossBetween) {
			((AxisOptions) axis).crossBetween = crossBetween;
			return this;
		}

		public AxisOptionsBuilder setMinimum(DoubleValue minimum) {
			((AxisOptions) axis).minimum = minimum;
			return this;
		}

		public AxisOptionsBuilder setMaximum(DoubleValue maximum) {
			((AxisOptions) axis).maximum = maximum;
			return this;
		}

		public AxisOptionsBuilder setCrossingAxis(AxisNumberFormat crossingAxis) {
			((AxisOptions) axis).crossingAxis = crossingAxis;
			return this;
		}

	}

	EnumProperty<AxisCrossBetween> crossBetween;

	/**
	 * Null means the bound is not set, which lets createRenderer leave that end of the scale to
	 * the factory.
	 */
	DoubleValue minimum;

	DoubleValue maximum;

	AxisNumberFormat crossingAxis;

	protected AxisOptions(int id, int crossingAxisId, ChartShape.Builder parent) {
		super(id, crossingAxisId, parent);
	}

	/**
	 * The factory call depends on which bounds are set: a minimum of 0 with no maximum calls
	 * createWithMinimum(set, 0), and with both set the pair is passed as a fixed range to
	 * createWithRange.
	 */
	@Override
	public AxisScale createRenderer(SeriesSet set) {
		AxisScale renderer = null;
		if (minimum == null && maximum == null) {
			renderer = ChartRendererFactory.create(set);
		} else if (minimum != null && maximum == null) {
			renderer = ChartRendererFactory.createWithMinimum(set, minimum.value);
		} else if (minimum == null && maximum != null) {
			renderer = ChartRendererFactory.createWithMaximum(set, maximum.value);
		} else if (minimum != null && maximum != null) {
			renderer = ChartRendererFactory.createWithRange(set, minimum.value, maximum.value);
		} else {
			throw new IllegalStateException("Unreachable State");
		}
		return renderer;
	}

}
