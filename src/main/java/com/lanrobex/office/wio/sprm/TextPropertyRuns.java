/*
 * Holds a run list that starts with a boundary at 0. Each addRun appends a boundary and a
 * PropertyValue built from value, which keeps positions one entry longer than runs.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.collections.PositionList;

import java.util.ArrayList;

public final class TextPropertyRuns {

	public PositionList positions;
	public ArrayList<PropertyValue> runs;

	public TextPropertyRuns() {
		this.positions = new PositionList();
		positions.add(0);
		this.runs = new ArrayList<PropertyValue>();
	}

	public final void addRun(final int position, final int value) {
		this.positions.add(position);
		PropertyValue arr = new PropertyValue(value, true);
		this.runs.add(arr);
	}
}
