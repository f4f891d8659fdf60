package com.lanrobex.office.eio.hssf.usermodel;

/** A drawn shape of its own (a picture, a chart frame, a text box, a line), not a group. */
public class HssfSimpleShape extends HssfShape {
	public HssfSimpleShape(HssfShape parent, HssfClientAnchor anchor) {
		super(parent, anchor);
	}
}
