package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.powerpoint.format.binary.util.TextUtil;

/**
 * A font of the document's font collection (FontEntityAtom). Its instance is the font's index,
 * which text runs use as font reference.
 */
public final class SlideEntryInfo extends AtomRecord {
	public String name;
	/** The character set. */
	public int order;
	public int masterId;
	/** Pitch in the low two bits, family above them. */
	public int flags;
	public int key;
	private int embedFlags;

	public SlideEntryInfo(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		String face = TextUtil.decodeUnicode(data, 0, 64);
		int end = face.indexOf('\0');
		name = end < 0 ? face : face.substring(0, end);
		order = data[64] & 0xff;
		masterId = order;
		embedFlags = data[65] & 0xff;
		flags = data[67] & 0xff;
		key = version;
	}

	/** The font family: the pitch and family byte above its low four bits. */
	public final int getLevel() {
		return flags >> 4;
	}

	public final short getLayoutType() {
		return (short) getLevel();
	}

	/** Whether the font is embedded with a subset. */
	public final boolean hasBackground() {
		return (embedFlags & 1) != 0;
	}

	public final boolean isEnabled() {
		return hasBackground();
	}
}
