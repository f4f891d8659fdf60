package com.lanrobex.office.powerpoint.model.props;

import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.properties2.PartEntry;

/**
 * The style a table is drawn with and the theme its colours come from.
 */
public final class LayoutProperties {
	public final PartEntry style;
	public final BackgroundRef theme;

	public LayoutProperties(PartEntry style, BackgroundRef theme) {
		this.style = style;
		this.theme = theme;
	}
}
