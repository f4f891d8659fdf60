package com.lanrobex.office.wio.docmodel.properties;

/**
 * How a section shows its page borders: on which pages (display), what they are measured from
 * (offsetFrom), in front of or behind the text (zOrder) and their anchor.
 */
public final class PageBorderSpec extends DocAttribute {
	private final int display, offsetFrom, zOrder, anchor;

	public PageBorderSpec(int display, int offsetFrom, int zOrder, int anchor) {
		this.display = display;
		this.offsetFrom = offsetFrom;
		this.zOrder = zOrder;
		this.anchor = anchor;
	}

	public int getDisplay() {
		return display;
	}

	public int getOffsetFrom() {
		return offsetFrom;
	}

	public int getZOrder() {
		return zOrder;
	}

	public int getAnchor() {
		return anchor;
	}

}
