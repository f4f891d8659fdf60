package com.lanrobex.office.powerpoint.chart.data;

import com.lanrobex.office.powerpoint.layout.chart.ChartEnums.Bound;
import com.lanrobex.office.powerpoint.model.chart.elements.AxisScale;
import com.lanrobex.office.powerpoint.model.shapes.ChartShape;
import com.lanrobex.office.powerpoint.model.chart.types.TickMarkType;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.ConnectorProperties;
import com.lanrobex.office.powerpoint.properties2.DoubleValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.StyleContainer;
import com.lanrobex.office.powerpoint.properties2.InheritedLineFormat;

/**
 * An axis of a chart, known by its id and the id of the axis it crosses; made by its builder,
 * which hands it to the chart being built.
 */
public abstract class ChartAxis {
	private final int id;
	final int crossingAxisId;
	@SuppressWarnings("unchecked")
	public EnumProperty<Bound> orientation = (EnumProperty<Bound>) ConnectorProperties.INSTANCE.get(3302);
	public StyleContainer textProperties;
	/** The axis line, null for the chart style's. */
	public LineFormat line;
	/** The gridlines' lines: null without gridlines, LineFormat.EMPTY for the chart style's. */
	public LineFormat majorGridlineFormat, minorGridlineFormat;
	public TickMarkType majorTickMark, minorTickMark;
	/** Where the axis crosses the other: a value there, or null for its zero (or first category). */
	public DoubleValue crossesAt;

	protected ChartAxis(int id, int crossingAxisId, ChartShape.Builder parent) {
		this.id = id;
		this.crossingAxisId = crossingAxisId;
		parent.add(this);
	}

	public final int getAxisId() {
		return id;
	}

	public final InheritedLineFormat getLineProperties() {
		return line != null ? new InheritedLineFormat(line) : null;
	}

	public final boolean hasMajorGridlines() {
		return majorGridlineFormat != null;
	}

	public final boolean hasMinorGridlines() {
		return minorGridlineFormat != null;
	}

	public final InheritedLineFormat getMajorGridlineProperties() {
		return new InheritedLineFormat(majorGridlineFormat);
	}

	public final InheritedLineFormat getMinorGridlineProperties() {
		return new InheritedLineFormat(minorGridlineFormat);
	}

	public final TickMarkType getMajorTickMark() {
		return majorTickMark;
	}

	public final TickMarkType getMinorTickMark() {
		return minorTickMark;
	}

	public final double getCrossesAt(SeriesSet set) {
		return crossesAt != null ? crossesAt.value : 0;
	}

	/** The scale of the axis for the series plotted on it. */
	public AxisScale createRenderer(SeriesSet set) {
		return ChartRendererFactory.create(set);
	}

	/**
	 * Makes an axis of the chart being built and sets it up.
	 */
	public abstract static class Builder {
		protected final ChartAxis axis;

		protected Builder(int axisId, int transCrossAxisId, ChartShape.Builder parent) {
			axis = createAxis(axisId, transCrossAxisId, parent);
		}

		protected abstract ChartAxis createAxis(int axisId, int transCrossAxisId, ChartShape.Builder parent);

		public final ChartAxis build() {
			return axis;
		}
	}
}
