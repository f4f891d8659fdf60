/*
 * Parses a container record: reads its header, parses the children inside its declared length
 * after the 8-byte header, and wraps each SlideEntryInfo child, in record order, as a
 * SlideListEntry in entries.
 */
package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * The document's font collection (FontCollection).
 */
public final class SlideListContainer extends ContainerBase {
	public SlideListEntry[] entries;

	public SlideListContainer(byte[] bytes, int offset, int limit) {
		readHeader(bytes, offset);
		children = Record.parseChildren(bytes, offset + 8, length);
		List<SlideListEntry> list = new ArrayList<SlideListEntry>();
		for (Record child : children)
			if (child instanceof SlideEntryInfo)
				list.add(new SlideListEntry((SlideEntryInfo) child));
		// Empty when no child is a SlideEntryInfo; children of other types stay only in children.
		entries = list.toArray(new SlideListEntry[list.size()]);
	}
}
