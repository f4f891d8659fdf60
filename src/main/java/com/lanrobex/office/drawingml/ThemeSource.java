package com.lanrobex.office.drawingml;

import com.lanrobex.office.drawingml.theme.ThemeData;

/**
 * Interface of classes that give access to the theme data being built up
 * while parsing.
 * 
 */
public interface ThemeSource {
	/**
	 * Returns the {@link ThemeData} object that is being built up from the
	 * structure containing <i>this</i> object
	 */
	public ThemeData getTheme();
}
