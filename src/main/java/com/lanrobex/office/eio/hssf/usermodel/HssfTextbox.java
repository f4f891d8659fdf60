package com.lanrobex.office.eio.hssf.usermodel;

/** A box of text drawn on the sheet. */
public class HssfTextbox extends HssfSimpleShape {
	public HssfTextbox(HssfShape parent, HssfClientAnchor anchor) {
		super(parent, anchor);
	}
}
