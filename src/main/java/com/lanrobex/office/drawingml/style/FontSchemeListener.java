package com.lanrobex.office.drawingml.style;

import com.lanrobex.office.drawingml.ThemeSource;
import com.lanrobex.office.drawingml.theme.LineStyle;

/**
 * Interface of classes that can participate in the process of theme
 * component extraction and receive parsed line styles
 * 
 */
public interface FontSchemeListener extends ThemeSource {
	/**
	 * Passes a parsed line style to the object which implements this
	 * interface
	 * 
	 * @param fs
	 *            the parsed LineStyle object
	 */
	public void applyFontScheme(LineStyle fs);
}
