package com.lanrobex.office.eio.hssf.usermodel;

/** A free-form line or area drawn on the sheet. */
public class HssfPolygon extends HssfSimpleShape {
	public HssfPolygon(HssfShape parent, HssfClientAnchor anchor) {
		super(parent, anchor);
	}
}
