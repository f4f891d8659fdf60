package com.lanrobex.office.xml.drawingml.style.font;

/**
 * The fonts of a majorFont or minorFont element; typeface is its latin font.
 */
public class FontItem {
	public String typeface;
}
