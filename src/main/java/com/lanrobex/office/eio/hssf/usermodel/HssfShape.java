package com.lanrobex.office.eio.hssf.usermodel;

/** A drawing on a sheet; shapeType 5 is a chart. */
public class HssfShape {
	public final HssfShape parent;
	public HssfClientAnchor anchor;
	public int shapeType;

	public HssfShape(HssfShape parent, HssfClientAnchor anchor) {
		this.parent = parent;
		this.anchor = anchor;
	}
}
