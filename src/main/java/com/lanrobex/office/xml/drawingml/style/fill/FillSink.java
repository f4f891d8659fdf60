package com.lanrobex.office.xml.drawingml.style.fill;

import com.lanrobex.office.drawingml.ThemeSource;
import com.lanrobex.office.drawingml.theme.FormatStyle;

/**
 * Receives each fill read. FormatStyle.color tells its kind: -1 none, 0 solid (colorValue),
 * 1 gradient and 2 pattern (colorList), 3 picture, 4 the group's fill.
 */
public interface FillSink extends ThemeSource {
	void addStyle(FormatStyle style);
}
