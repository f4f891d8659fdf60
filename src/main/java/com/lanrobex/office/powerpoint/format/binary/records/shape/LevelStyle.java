package com.lanrobex.office.powerpoint.format.binary.records.shape;

import android.util.SparseIntArray;

import com.lanrobex.office.guid.util.LittleEndian;

import java.io.Serializable;

/**
 * The paragraph (TextPFException) or character (TextCFException) properties of a text master
 * level or of a text run. Each field is kept under the bit of the mask that announces it.
 */
public final class LevelStyle implements Serializable {
	/** Paragraph mask bits; the bullet flags (bits 0 to 3) share one field (key -1). */
	public static final int PF_BULLET_FLAGS = -1, PF_BULLET_FONT = 4, PF_BULLET_COLOR = 5, PF_BULLET_SIZE = 6,
			PF_BULLET_CHAR = 7, PF_LEFT_MARGIN = 8, PF_INDENT = 10, PF_ALIGN = 11, PF_LINE_SPACING = 12,
			PF_SPACE_BEFORE = 13, PF_SPACE_AFTER = 14, PF_TAB_SIZE = 15, PF_FONT_ALIGN = 16, PF_WRAP = 17,
			PF_TAB_STOPS = 20, PF_DIRECTION = 21;
	/** Character mask bits; the style bits (bold 0, italic 1, underline 2, ...) share one field (key -2). */
	public static final int CF_STYLE = -2, CF_FONT = 16, CF_SIZE = 17, CF_COLOR = 18, CF_POSITION = 19,
			CF_PP10 = 20, CF_EA_FONT = 21, CF_ANSI_FONT = 22, CF_SYMBOL_FONT = 23, CF_NEW_EA_FONT = 24,
			CF_CS_FONT = 25, CF_PP11 = 26;

	public final boolean paragraph;
	public int mask;
	/** Field values keyed by mask bit; the style bits and bullet flags by their first bit. */
	private final SparseIntArray fields = new SparseIntArray();
	/** Bytes read by the constructor. */
	public final int size;

	public LevelStyle(boolean paragraph, byte[] data, int offset) {
		this.paragraph = paragraph;
		int pos = offset;
		mask = LittleEndian.getInt(data, pos);
		pos += 4;
		int[][] layout = paragraph ? PF_LAYOUT : CF_LAYOUT;
		for (int[] field : layout) {
			int bits = field[0] == PF_BULLET_FLAGS ? 0xf : field[0] == CF_STYLE ? 0x3eb7
					: field[0] == PF_WRAP && paragraph ? 0xe0000 : 1 << field[0];
			if ((mask & bits) == 0)
				continue;
			int key = field[0] == PF_BULLET_FLAGS || field[0] == CF_STYLE ? 0 : field[0];
			if (field[1] == 4)
				fields.put(key, LittleEndian.getInt(data, pos));
			else if (field[1] == 2)
				fields.put(key, LittleEndian.getShort(data, pos));
			if (key == PF_TAB_STOPS && paragraph)
				pos += 4 * (LittleEndian.getShort(data, pos) & 0xffff);
			pos += field[1];
		}
		size = pos - offset;
	}

	/** Paragraph fields in file order: mask bit and size. */
	private static final int[][] PF_LAYOUT = {{PF_BULLET_FLAGS, 2}, {PF_BULLET_CHAR, 2}, {PF_BULLET_FONT, 2},
			{PF_BULLET_SIZE, 2}, {PF_BULLET_COLOR, 4}, {PF_ALIGN, 2}, {PF_LINE_SPACING, 2}, {PF_SPACE_BEFORE, 2},
			{PF_SPACE_AFTER, 2}, {PF_LEFT_MARGIN, 2}, {PF_INDENT, 2}, {PF_TAB_SIZE, 2}, {PF_TAB_STOPS, 2},
			{PF_FONT_ALIGN, 2}, {PF_WRAP, 2}, {PF_DIRECTION, 2}};
	/** Character fields in file order: mask bit and size. */
	private static final int[][] CF_LAYOUT = {{CF_STYLE, 2}, {CF_FONT, 2}, {CF_EA_FONT, 2}, {CF_ANSI_FONT, 2},
			{CF_SYMBOL_FONT, 2}, {CF_SIZE, 2}, {CF_COLOR, 4}, {CF_POSITION, 2}, {CF_PP10, 4}, {CF_NEW_EA_FONT, 2},
			{CF_CS_FONT, 2}, {CF_PP11, 4}};

	/**
	 * Whether the field under the mask bit is given (for the character style bits, whether that
	 * style bit is).
	 */
	public final boolean has(int bit) {
		return (mask & (1 << bit)) != 0;
	}

	/**
	 * The field under the mask bit, or the fallback. Bit 0 of a paragraph gives the bullet flags,
	 * of a character the style bits.
	 */
	public final int get(int bit, int fallback) {
		return fields.get(bit, fallback);
	}
}
