/*
 * Holds one sound's bytes as an atom with no parsing of its own, so SoundContainer can find it by
 * class.
 */
package com.lanrobex.office.powerpoint.format.binary.records.document.sound;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

/**
 * The bytes of a sound (SoundDataBlob).
 */
public final class SoundData extends AtomRecord {
	public SoundData(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}

}
