package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.guid.util.LittleEndian;

/**
 * The text master style of one text type (TextMasterStyleAtom): up to five levels of paragraph
 * and character properties. The text type is the instance, header &gt;&gt; 4.
 */
public final class LevelSet extends AtomRecord {
	public int header;
	public short count;
	public LevelRecord[] levels;

	public LevelSet(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		header = version;
		count = LittleEndian.getShort(data, 0);
		levels = new LevelRecord[count];
		int pos = 2;
		for (int i = 0; i < count; i++) {
			// The types from Center body on name their level before it.
			if (getInstance() >= 5)
				pos += 2;
			LevelRecord level = new LevelRecord();
			level.style = new LevelStyle(true, data, pos);
			pos += level.style.size;
			level.textStyle = new LevelStyle(false, data, pos);
			pos += level.textStyle.size;
			levels[i] = level;
		}
	}
}
