package com.lanrobex.office.wio.docmodel.properties;

import java.io.Serializable;

/**
 * One text column of a section: its width (-1 when not given) and the space after it, in twips.
 */
public final class ColumnInfo implements Serializable {
	private final int width, space;

	public ColumnInfo(int width, int space) {
		this.width = width;
		this.space = space;
	}

	public int getWidth() {
		return width;
	}

	public int getSpace() {
		return space;
	}
}
