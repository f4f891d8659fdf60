package com.lanrobex.office.powerpoint.chart.data;

import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.ManualLayout;
import com.lanrobex.office.powerpoint.properties2.StyleContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * A chart's legend: where it stands, its manual layout (null for the automatic one), whether it
 * overlays the plot, and the text style of its entries.
 */
public final class Legend {
	public enum Position {
		Right, Left, Top, Bottom, TopRight
	}

	public Position position = Position.Right;
	public ManualLayout manualLayout;
	public BooleanValue overlay;
	public StyleContainer textProperties;
	/** The entries with a text style of their own, by index. */
	public final Map<Integer, StyleContainer> entryTextProperties = new HashMap<Integer, StyleContainer>();

	public Position getPosition() {
		return position;
	}

	public StyleContainer getEntryTextStyle(int index) {
		StyleContainer style = entryTextProperties.get(index);
		return style != null ? style : textProperties;
	}
}
