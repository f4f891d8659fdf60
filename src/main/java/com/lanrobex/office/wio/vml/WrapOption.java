package com.lanrobex.office.wio.vml;

/**
 * An open field of the text being read: its instruction text, and whether its result has begun.
 */
final public class WrapOption {
	String instruction;
	public boolean separated;
}
