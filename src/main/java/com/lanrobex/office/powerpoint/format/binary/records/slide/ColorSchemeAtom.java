package com.lanrobex.office.powerpoint.format.binary.records.slide;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * The eight colours of a colour scheme (ColorSchemeAtom), as opaque ARGB: background, text,
 * shadow, title text, fill, accent, accent and hyperlink, accent and followed hyperlink.
 */
public final class ColorSchemeAtom extends AtomRecord {
	public int background, text, dark, text2, light, accent, hyperlink, followedHyperlink;

	public ColorSchemeAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		background = color(0);
		text = color(1);
		dark = color(2);
		text2 = color(3);
		light = color(4);
		accent = color(5);
		hyperlink = color(6);
		followedHyperlink = color(7);
	}

	private int color(int index) {
		int pos = index * 4;
		return 0xff000000 | (data[pos] & 0xff) << 16 | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff);
	}
}
