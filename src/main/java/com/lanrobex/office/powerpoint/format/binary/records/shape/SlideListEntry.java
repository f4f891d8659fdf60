package com.lanrobex.office.powerpoint.format.binary.records.shape;

/**
 * One font of the font collection.
 */
public final class SlideListEntry {
	public final SlideEntryInfo info;

	public SlideListEntry(SlideEntryInfo info) {
		this.info = info;
	}
}
