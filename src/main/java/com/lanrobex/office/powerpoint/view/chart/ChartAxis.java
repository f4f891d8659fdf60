/*
 * Describes one chart axis: tick, gridline and label formatting, hidden and deleted flags, a
 * crossing value, and two axis ids that tie it to matching axis options and axis groups. The
 * lookup methods scan the axes and axisGroups collections for entries matching either id. The
 * nested Builder fills public fields, lets the parent builder create the shape, then copies every
 * field across, including the parent and child axis links.
 */
package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.chart.data.AxisGroup;
import com.lanrobex.office.powerpoint.chart.data.AxisOptions;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;

import java.util.List;

public class ChartAxis extends ShapeNode {
	private BooleanValue textStyle;
	/**
	 * Links to neighbouring axes, set only through the builder.
	 */
	ChartAxis parentAxis;
	ChartAxis childAxis;

	private boolean deleted;

	private ColorMap majorTicks;

	private LineFormat majorGridlines;

	private boolean hidden;

	private PropertyValues crossesAt;

	private ColorMap minorTicks;

	private LineFormat tickLabelStyle;

	private ColorMap tickLabels;

	private LineFormat minorGridlines;

	private BooleanValue titleStyle;

	private PropertyValues primaryAxisId;

	private PropertyValues secondaryAxisId;

	/**
	 * Both id getters throw instead of returning a default, so a lookup on an axis built without
	 * ids fails once it meets an entry.
	 */
	private int getPrimaryAxisId() {
		if (primaryAxisId == null) {
			throw new RuntimeException("Axis id can't be empty");
		} else {
			return primaryAxisId.value;
		}
	}

	private int getSecondaryAxisId() {
		if (secondaryAxisId == null) {
			throw new RuntimeException("Axis id can't be empty");
		} else {
			return secondaryAxisId.value;
		}
	}

	// Returns the last entry whose id matches either of this axis' ids.
	public final AxisOptions findAxisItem() {
		if (null != axes) {
			AxisOptions axisOptions = null;
			for (AxisOptions item : axes) {
				// The ids are read for each entry, so a missing primary id throws only when axes
				// is non-empty, and because of || the secondary id is read only when the primary
				// does not match. Example: ids 5 and 7 over entries with ids 7 then 5 return the
				// entry with id 5.
				if (getPrimaryAxisId() == item.getAxisId()
						|| getSecondaryAxisId() == item.getAxisId()) {
					axisOptions = item;
				}
			}
			// Null when no entry matches either id.
			return axisOptions;
		} else {
			return null;
		}
	}

	// Returns the last group whose id matches either of this axis' ids.
	public final AxisGroup findAxisGroup() {
		if (null != axisGroups) {
			AxisGroup axisGroup = null;
			for (AxisGroup item : axisGroups) {
				// Same matching as findAxisItem, applied to the axis groups.
				if (getPrimaryAxisId() == item.getAxisId()
						|| getSecondaryAxisId() == item.getAxisId()) {
					axisGroup = item;
				}
			}
			return axisGroup;
		} else {
			return null;
		}
	}

	public ChartAxis(PresentationContext presentationContext,
			ElementRef root, String name) {
		super(presentationContext, root, name);
	}

	public final static class Builder extends ShapeNode.Builder {

		public boolean deleted;

		public ColorMap majorTicks;

		public LineFormat majorGridlines;

		public boolean hidden;

		public PropertyValues crossesAt;

		public ColorMap minorTicks;

		public LineFormat tickLabelStyle;

		public ColorMap tickLabels;

		public LineFormat minorGridlines;

		public BooleanValue titleStyle;

		public BooleanValue textStyle;

		public PropertyValues primaryAxisId;

		public PropertyValues secondaryAxisId;

		public ChartAxis childAxis;

		/**
		 * Set only through setParent, which returns this builder so calls can be chained.
		 */
		private ChartAxis parentAxis;

		public Builder(ElementRef root, String name) {
			super(root, name);
		}

		public final ChartAxis build(PresentationContext presentationContext) {
			// super.createShape is used because this builder's createShape calls build and would
			// loop; the cast relies on the parent builder returning the node made by
			// createElement.
			ChartAxis shape = (ChartAxis) super.createShape(presentationContext);
			shape.deleted = deleted;
			shape.majorTicks = majorTicks;
			shape.majorGridlines = majorGridlines;
			shape.hidden = hidden;
			shape.crossesAt = crossesAt;
			shape.minorTicks = minorTicks;
			shape.tickLabelStyle = tickLabelStyle;
			shape.tickLabels = tickLabels;
			shape.minorGridlines = minorGridlines;
			shape.titleStyle = titleStyle;
			shape.textStyle = textStyle;
			shape.primaryAxisId = primaryAxisId;
			shape.secondaryAxisId = secondaryAxisId;
			shape.parentAxis = parentAxis;
			shape.childAxis = childAxis;
			return shape;
		}

		@Override
		public final ShapeNode createShape(
				PresentationContext presentationContext) {
			return build(presentationContext);
		}

		@Override
		protected final ChartNode createElement(
				PresentationContext presentationContext, ElementRef root,
				String name) {
			return new ChartAxis(presentationContext, root, name);
		}

		public final Builder setParent(ChartAxis parentAxis) {
			this.parentAxis = parentAxis;
			return this;
		}
	}
}
