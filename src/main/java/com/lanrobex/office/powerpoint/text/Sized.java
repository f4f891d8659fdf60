package com.lanrobex.office.powerpoint.text;

/**
 * Sized items
 * 
 */
public interface Sized {
	/**
	 * Get length
	 */
	int length();
}
