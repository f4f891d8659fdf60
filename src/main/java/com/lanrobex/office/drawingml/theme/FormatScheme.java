package com.lanrobex.office.drawingml.theme;

import com.lanrobex.office.drawingml.style.ElementDef;
import com.lanrobex.office.xml.drawingml.style.fill.FillSink;
import com.lanrobex.office.xml.ElementRule;
import com.lanrobex.office.xml.SequentialElement;

/**
 * Represents the <code>fmtScheme</code> element and collects its fill and
 * line styles.
 *
 */
public final class FormatScheme extends SequentialElement {
	
	public FormatScheme(ThemeData theme){
		super("fmtScheme");
		// Only fillStyleLst and lnStyleLst are handled. Fills go to a sink built with target 0, so
		// they land in the background fill list, not in fillStyles.
		rules = new ElementRule[] { 
				new ElementDef("fillStyleLst", new FillTypeMap(new FillStyleSink(theme, 0 )), true),
				new ElementDef("lnStyleLst", new LnStyleList(theme), true) };
	}

	
	/**
	 * Collects fills and adds them to a style list of the theme.
	 *
	 */
	public static final class FillStyleSink implements FillSink {

		ThemeData themeData;
		int target;
		
		/**
		 * Constructs a new instance.
		 * 
		 * @param theme
		 *            Theme to which the collected fill styles are added.
		 * @param target
		 *            Requested target list; ignored, the target is always 0,
		 *            which is the background fill style list.
		 */
		public FillStyleSink(ThemeData theme, int target) {
			this.themeData = theme;
			this.target = 0;
		}

		@Override
		public final void addStyle(final FormatStyle style) {
			if (target == 0) {
				themeData.addBgFillStyle(style);
			} else {
				themeData.addFillStyle(style);
			}
		}

		@Override
		public final ThemeData getTheme() {
			return themeData;
		}
	}

}
