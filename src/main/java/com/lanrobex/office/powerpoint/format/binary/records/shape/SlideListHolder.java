package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;

/**
 * The document's text environment (Environment): the font collection and the default text
 * master style.
 */
public final class SlideListHolder extends ContainerBase {
	public SlideListContainer container;
	public LevelSet levelSet;

	public SlideListHolder(byte[] bytes, int offset, int limit) {
		readHeader(bytes, offset);
		children = Record.parseChildren(bytes, offset + 8, length);
		container = findChild(SlideListContainer.class);
		levelSet = findChild(LevelSet.class);
	}
}
