/*
 * Splits the sound collection's children into its header atom and its sounds, keeping the sounds
 * in file order.
 */
package com.lanrobex.office.powerpoint.format.binary.records.document.sound;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * The sounds of the document (SoundCollectionContainer).
 */
public final class SoundCollection extends ContainerBase {
	public SoundCollectionAtom atom;
	public SoundContainer[] sounds;

	public SoundCollection(byte[] bytes, int offset, int limit) {
		readHeader(bytes, offset);
		children = Record.parseChildren(bytes, offset + 8, length);
		List<SoundContainer> list = new ArrayList<SoundContainer>();
		// Children of other classes are skipped, and a second atom replaces the first.
		for (Record child : children) {
			if (child instanceof SoundCollectionAtom)
				atom = (SoundCollectionAtom) child;
			else if (child instanceof SoundContainer)
				list.add((SoundContainer) child);
		}
		// The result is an empty array, not null, when there are no sounds.
		sounds = list.toArray(new SoundContainer[list.size()]);
	}
}
