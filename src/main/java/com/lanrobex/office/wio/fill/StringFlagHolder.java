/*
 * Pairs a text, initially empty, with a flag that starts false.
 */
package com.lanrobex.office.wio.fill;

public final class StringFlagHolder {
	String text;
	public boolean enabled;
	{
		this.text = new String();
		this.enabled = false;
	}
}
