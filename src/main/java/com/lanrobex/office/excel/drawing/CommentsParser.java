package com.lanrobex.office.excel.drawing;

import org.xml.sax.Attributes;

/**
 * Reads the colour scheme of the theme part, the colours that styles and charts name by their
 * theme index.
 */
public final class CommentsParser extends XmlStreamHandler {
	/** The scheme's elements in the part's order. */
	private static final String[] SCHEME = { "dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4",
			"accent5", "accent6", "hlink", "folHlink" };
	private final String partName;
	/** ARGB colours in the part's order. */
	private final int[] colors = { 0xff000000, 0xffffffff, 0xff1f497d, 0xffeeece1, 0xff4f81bd, 0xffc0504d,
			0xff9bbb59, 0xff8064a2, 0xff4bacc6, 0xfff79646, 0xff0000ff, 0xff800080 };
	private int current = -1;

	public CommentsParser(String partName) {
		this.partName = partName;
	}

	@Override
	protected boolean hasPart() {
		return partName != null && reader.openEntry(partName);
	}

	@Override
	protected boolean onStartElement(String uri, String localName, Attributes attributes) {
		String value = "srgbClr".equals(localName) ? attributes.getValue("val")
				: "sysClr".equals(localName) ? attributes.getValue("lastClr") : null;
		if (value != null && current >= 0) {
			colors[current] = 0xff000000 | Integer.parseInt(value, 16);
			current = -1;
		} else {
			for (int i = 0; i < SCHEME.length; i++) {
				if (SCHEME[i].equals(localName)) {
					current = i;
				}
			}
		}
		return true;
	}

	/**
	 * The ARGB colour of a theme index, lightened (tint above 0) or darkened (below 0). Indexes 0
	 * to 3 are light 1, dark 1, light 2 and dark 2: the reverse of the part's order in pairs.
	 */
	public int getColor(int index, double tint) {
		int color = colors[index < 4 ? index ^ 1 : Math.min(index, colors.length - 1)];
		int argb = 0xff000000;
		for (int shift = 0; shift < 24; shift += 8) {
			int c = (color >> shift) & 0xff;
			c = (int) Math.round(tint < 0 ? c * (1 + tint) : c + (255 - c) * tint);
			argb |= c << shift;
		}
		return argb;
	}
}
