package com.lanrobex.office.wio.docmodel.properties;

import com.lanrobex.office.word.render.TableCell.BorderStyle;

/**
 * Table cell properties.
 */
public class CellPropertyCollector extends Bookmark {
	/** The cell's width in twips where the table definition gives it, 0 otherwise. */
	public int width;

	/** The borders: left 510, top 508, right 511, bottom 509, inside 512 and 513. */
	public BorderStyle[] getBorders() {
		return BorderStyle.of(this, 510, 508, 511, 509, 512, 513);
	}

	public BorderStyle getBorderProperty(int key) {
		return BorderStyle.of(getProperty(key));
	}

	/** A measure in twips, or def when it is not set. */
	public int getMeasure(int key, int def) {
		return TablePropertyCollector.twips(this, key, def);
	}

	/** The cell starts a vertical merge (519 is 0). */
	public boolean isMergeRestart() {
		return getInt(519, -1) == 0;
	}
}
