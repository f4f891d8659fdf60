package com.lanrobex.office.powerpoint.view.textlayout;

import android.text.Layout;

import java.util.ArrayList;
import java.util.List;

/**
 * The laid out paragraphs of a text body, top to bottom: each with its layout, the space above
 * it and its left indent, in pixels.
 */
public final class TextLayout {
	public final List<Layout> paragraphs = new ArrayList<Layout>();
	public final List<float[]> offsets = new ArrayList<float[]>();
	public float height;
	public float width;

	public final void add(Layout layout, float spaceBefore, float left) {
		paragraphs.add(layout);
		offsets.add(new float[] {height + spaceBefore, left});
		height += spaceBefore + layout.getHeight();
		width = Math.max(width, left + layout.getWidth());
	}

	public final void addSpace(float space) {
		height += space;
	}
}
