package com.lanrobex.office.wio.docmodel.properties;

import android.graphics.Rect;

import com.lanrobex.office.word.render.TableCell.BorderStyle;

import java.util.List;

/**
 * Table properties.
 */
public class TablePropertyCollector extends Bookmark {
	/** The widths of the table's grid columns, in twips, as the file gives them; may be null. */
	public List<Integer> gridColumns;

	/** The borders: left 1009, top 1007, right 1010, bottom 1008, inside 1011 and 1012. */
	public BorderStyle[] getBorders() {
		return BorderStyle.of(this, 1009, 1007, 1010, 1008, 1011, 1012);
	}

	/** The default cell margins in twips (left 1005, top 1003, right 1006, bottom 1004); unset ones are def. */
	public void getMargins(Rect margins, int def) {
		margins.set(twips(this, 1005, def), twips(this, 1003, def), twips(this, 1006, def), twips(this, 1004, def));
	}

	static int twips(Bookmark props, int key, int def) {
		DocAttribute value = props.getProperty(key);
		return value instanceof Measure ? (int) ((Measure) value).convertTo(Measure.TWIPS) : def;
	}
}
