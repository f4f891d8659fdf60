package com.lanrobex.imagedecode.common;

import android.graphics.Rect;

/**
 * The size of a metafile: its bounds in pixels and its extent in the units of its records.
 */
public final class MetafileHeader {
	private final Rect bounds;
	private final Rect extent;

	public MetafileHeader(Rect bounds, Rect extent) {
		this.bounds = bounds;
		this.extent = extent;
	}

	public Rect getBounds() {
		return bounds;
	}

	public Rect getExtent() {
		return extent;
	}
}
