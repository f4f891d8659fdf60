package com.lanrobex.office.powerpoint.layout.shape;

import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.PropertySet;

import java.util.ArrayList;
import java.util.List;

/**
 * A graphic frame holding a table: its column widths and row heights (EMU) and its cells, each a
 * text shape placed within the frame (its x and y are from the frame's corner) with its own fill
 * and borders. properties holds the frame's settings (1010: the table style).
 */
public final class FrameElement extends BaseShape {
	public final PropertySet properties = new PropertySet();
	public long[] columns = new long[0];
	public long[] rows = new long[0];
	public final List<TextShapeElement> cells = new ArrayList<TextShapeElement>();

	public FrameElement(ElementRef ref, String name) {
		super(ref, name);
	}
}
