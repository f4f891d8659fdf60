/*
 * Text run that turns its inherited colour fields into Android ARGB ints. The foreground value is
 * read as packed bytes, and the highlight is read as an index into a fixed table of named colours.
 */
package com.lanrobex.edit.rtf.core.color;

import android.graphics.Color;

import com.lanrobex.edit.rtf.core.TextRun;

public final class ColorValue extends TextRun {

	public ColorValue(String txt) {
		text = txt;
	}

	@Override
	public int getColor() {
		// The low byte is red, the next byte green and the third blue, so a stored 0x0000FF gives
		// opaque red and 0xFF0000 gives opaque blue; the top byte is dropped.
		return Color.rgb(color & 0xff, (color & 0xff00) >> 8,
				(color & 0xff0000) >> 16);
	}

	@Override
	public int getHighlightColor() {
		int ret = -1;
		// Indices 0 and 8, and any value outside 1 to 16, fall to the default and yield -1.
		switch (highlightIndex) {
		case 1:
			ret = 0xff000000;// Black
			break;
		case 2:
			ret = 0xff0000ff;// Blue
			break;
		case 3:
			ret = 0xff00ffff;// Cyan
			break;
		case 4:
			ret = 0xff00ff00;// Green
			break;
		case 5:
			ret = 0xffff00ff;// Magenta
			break;
		case 6:
			ret = 0xffff0000;// Red
			break;
		case 7:
			ret = 0xffffff00;// Yellow
			break;
		case 9:
			ret = Color.parseColor("#000080");// dark blue
			break;
		case 10:
			ret = Color.parseColor("#008080");// dark cyan
			break;
		case 11:
			ret = Color.parseColor("#008000");// dark green
			break;
		case 12:
			ret = Color.parseColor("#800080");// dark magenta
			break;
		case 13:
			ret = Color.parseColor("#800000");// dark red
			break;
		case 14:
			ret = Color.parseColor("#808000");// dark yellow
			break;
		case 15:
			ret = Color.parseColor("#808080");// dark gray
			break;
		case 16:
			ret = Color.parseColor("#C0C0C0");// light gray
			break;
		default:
			ret = -1;
			break;
		}
		return ret;
	}
}
