/*
 * A paragraph's tab stops, copied from the given list at construction so later changes to that
 * list don't affect it. Two lists match only when each position has equal alignment, position and
 * leader.
 */
package com.lanrobex.office.wio.docmodel.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph's tab stops, in the order given.
 */
public final class TabStopList extends DocAttribute {
	private final ArrayList<TabStop> stops;

	public TabStopList(List<TabStop> stops) {
		this.stops = new ArrayList<>(stops);
	}

	public TabStop get(int index) {
		return stops.get(index);
	}

	public int size() {
		return stops.size();
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		// Different lengths never match, and since comparison is by position, reordered stops
		// don't match either.
		if (!(other instanceof TabStopList) || ((TabStopList) other).size() != size()) {
			return false;
		}
		for (int i = 0; i < size(); i++) {
			TabStop a = get(i), b = ((TabStopList) other).get(i);
			if (a.getAlignment() != b.getAlignment() || a.getPosition() != b.getPosition()
					|| a.getLeader() != b.getLeader()) {
				return false;
			}
		}
		return true;
	}
}
