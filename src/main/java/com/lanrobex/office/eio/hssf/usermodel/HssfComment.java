package com.lanrobex.office.eio.hssf.usermodel;

/** The note on a cell. */
public class HssfComment {
	public final CharSequence text;

	public HssfComment(CharSequence text) {
		this.text = text;
	}
}
