package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.powerpoint.format.binary.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A text atom of a shape or of a slide list: the text header (type 3999: the text type), the
 * characters (4000, UTF-16; 4008, one byte each) or the style runs (4001).
 */
public final class TextRecord extends AtomRecord {
	public static final int HEADER = 3999, CHARS = 4000, STYLE = 4001, BYTES = 4008;

	public TextRecord(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}

	/** The text type of a header atom: 0 title, 1 body, 2 notes, 4 other, 5 centre body, 6 centre title, ... */
	public final int getTextType() {
		return LittleEndian.getInt(data, 0);
	}

	/** The characters of a character or byte atom; paragraphs end with '\r'. */
	public final String getText() {
		return type == BYTES ? TextUtil.decodeAscii(data, 0, data.length) : TextUtil.decodeUnicode(data);
	}

	/**
	 * The paragraph runs and then the character runs of a style atom, for text of the given
	 * length: each run's character count (which covers the final paragraph mark too), its indent
	 * level (paragraph runs) and properties.
	 */
	public final List<StyleRun> getRuns(int textLength, boolean paragraph) {
		List<StyleRun> paragraphs = new ArrayList<StyleRun>();
		List<StyleRun> characters = new ArrayList<StyleRun>();
		int pos = 0;
		for (int covered = 0; covered < textLength + 1 && pos + 6 <= data.length; ) {
			StyleRun run = new StyleRun();
			run.count = LittleEndian.getInt(data, pos);
			run.level = LittleEndian.getShort(data, pos + 4);
			run.style = new LevelStyle(true, data, pos + 6);
			pos += 6 + run.style.size;
			covered += run.count;
			paragraphs.add(run);
		}
		for (int covered = 0; covered < textLength + 1 && pos + 4 <= data.length; ) {
			StyleRun run = new StyleRun();
			run.count = LittleEndian.getInt(data, pos);
			run.style = new LevelStyle(false, data, pos + 4);
			pos += 4 + run.style.size;
			covered += run.count;
			characters.add(run);
		}
		return paragraph ? paragraphs : characters;
	}

	public static final class StyleRun {
		public int count;
		public int level;
		public LevelStyle style;
	}
}
