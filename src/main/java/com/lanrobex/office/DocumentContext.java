package com.lanrobex.office;

import android.graphics.Typeface;

/**
 * The fonts of a document session.
 */
public interface DocumentContext {
	/**
	 * Makes the bundled fonts available; called when the session starts.
	 */
	void loadFonts();

	Typeface getTypeface(String fontFamilyName);
}
