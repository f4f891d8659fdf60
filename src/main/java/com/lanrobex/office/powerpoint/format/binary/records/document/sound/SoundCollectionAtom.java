package com.lanrobex.office.powerpoint.format.binary.records.document.sound;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * The header of the sound collection (SoundCollectionAtom).
 */
public final class SoundCollectionAtom extends AtomRecord {
	public SoundCollectionAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}
}
