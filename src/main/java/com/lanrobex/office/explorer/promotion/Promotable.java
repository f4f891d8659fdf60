/*
 * Contract for a promoted app: its package name and whether promotion is enabled.
 */
package com.lanrobex.office.explorer.promotion;

public interface Promotable {

	public String getPackageName();
	
	boolean isEnabled();
	
}
