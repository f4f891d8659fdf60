/*
 * Sorts one sound container's children into named fields, by class and, for text atoms, by
 * instance.
 */
package com.lanrobex.office.powerpoint.format.binary.records.document.sound;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.shape.TextAtom;

/**
 * One sound (SoundContainer): its name, file extension and id strings and its data.
 */
public final class SoundContainer extends ContainerBase {
	public TextAtom nameAtom, extensionAtom, idAtom;
	public SoundData dataAtom;

	public SoundContainer(byte[] bytes, int offset, int limit) {
		readHeader(bytes, offset);
		children = Record.parseChildren(bytes, offset + 8, length);
		for (Record child : children) {
			if (child instanceof TextAtom) {
				// The instance picks the role: 0 for name, 1 for extension and 2 for id. Other
				// instances are ignored, and a field stays null when its atom is missing.
				switch (child.getInstance()) {
				case 0: nameAtom = (TextAtom) child; break;
				case 1: extensionAtom = (TextAtom) child; break;
				case 2: idAtom = (TextAtom) child; break;
				}
			} else if (child instanceof SoundData) {
				// A second data atom replaces the first.
				dataAtom = (SoundData) child;
			}
		}
	}
}
