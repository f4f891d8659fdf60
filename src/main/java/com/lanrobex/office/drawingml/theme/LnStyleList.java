package com.lanrobex.office.drawingml.theme;

import com.lanrobex.office.drawingml.style.FontSchemeListener;
import com.lanrobex.office.drawingml.style.LineHandler;
import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.HandlerMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the Ln elements inside <code>lnStyleLst</code>.
 *
 */
public final class LnStyleList extends HandlerMap {

	public LnStyleList(ThemeData theme) {
		super((HandlerMap) null);
		LnStyleSink sink = new LnStyleSink(theme);
		Map<String, ElementHandler> rules = new HashMap<String, ElementHandler>();
		// Only ln children are handled. Each resulting LineStyle reaches the theme through the
		// sink below.
		rules.put("ln", new LineHandler(sink));
		handlers.put(-1000, rules);
	}


	/**
	 * Collects line styles in a scheme.
	 *
	 */
	public static final class LnStyleSink implements FontSchemeListener {

		ThemeData themeData;
		
		/**
		 * Constructs a new instance.
		 * 
		 * @param themeData
		 *            Provides the line list to which each line style is added.
		 */
		public LnStyleSink(ThemeData themeData) {
			this.themeData= themeData;
		}

		@Override
		public final void applyFontScheme(final LineStyle scheme) {
			// Styles are appended in call order, and the theme's list keeps duplicates.
			themeData.addLineStyle(scheme);
		}

		@Override
		public final ThemeData getTheme() {
			return themeData;
		}
	}
}
