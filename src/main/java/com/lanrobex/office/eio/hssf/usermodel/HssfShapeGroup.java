package com.lanrobex.office.eio.hssf.usermodel;

/** Shapes grouped to move as one. */
public class HssfShapeGroup extends HssfShape {
	public HssfShapeGroup(HssfShape parent, HssfClientAnchor anchor) {
		super(parent, anchor);
	}
}
