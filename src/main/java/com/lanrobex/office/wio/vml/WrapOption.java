package com.lanrobex.office.wio.vml;

/**
 * Only enabled is public. The name is visible only within this package.
 */
final public class WrapOption {
	String name;
	public boolean enabled;
}
