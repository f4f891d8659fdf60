/*
 * A category axis that adds tickSkip to ChartAxis. The base builder's constructor calls createAxis
 * to make the AxisGroup, and setTickSkip casts that built axis back to set the field.
 */
package com.lanrobex.office.powerpoint.chart.data;

import com.lanrobex.office.powerpoint.model.shapes.ChartShape;

/**
 * A category axis; tickSkip is how many categories there are between its labelled ticks.
 */
public final class AxisGroup extends ChartAxis {
	/**
	 * Defaults to 1 when the chart gives no skip, so every category tick is labelled.
	 */
	int tickSkip = 1;

	AxisGroup(int id, int crossingAxisId, ChartShape.Builder parent) {
		super(id, crossingAxisId, parent);
	}

	public final int getTickSkip() {
		return tickSkip;
	}

	public static final class Builder extends ChartAxis.Builder {
		public Builder(int axisId, int transCrossAxisId, ChartShape.Builder parent) {
			super(axisId, transCrossAxisId, parent);
		}

		@Override
		protected ChartAxis createAxis(int axisId, int transCrossAxisId, ChartShape.Builder parent) {
			return new AxisGroup(axisId, transCrossAxisId, parent);
		}

		public Builder setTickSkip(int tickSkip) {
			((AxisGroup) axis).tickSkip = tickSkip;
			return this;
		}
	}
}
