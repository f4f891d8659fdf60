/*
 * Describes a list definition with up to nine levels, each with a style index and
 * ParagraphProperties. It is built from a Bookmark style or read from a 28-byte record: two ints,
 * nine shorts and two flag bytes. Bit 1 of flags marks a single-level list: levelCount then
 * returns 1, and 9 otherwise. Both constructors size the levels from that bit.
 */
package com.lanrobex.office.wio.sprm;

import android.util.SparseIntArray;

import com.lanrobex.office.guid.util.BitField;
import com.lanrobex.office.guid.util.BitMask;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ListLevelProperties;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.wio.docmodel.properties.LevelPropertyValue;
import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;
import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;
import java.util.Arrays;

import junit.framework.Assert;

public final class TableProperties {
	public int templateCode;
	public int listId;
	public short[] levelStyles;
	public byte flags;
	public byte extraFlags;

	public ParagraphProperties[] levels;
	public static BitMask flagsMask = BitField.of(1);

	public TableProperties(int listId, Bookmark style, SparseIntArray bookmarkIdToIstd, DocumentDefaults defaults) {
		this.listId = listId;
		this.templateCode = listId;

		levelStyles = new short[LIST_LEVEL_COUNT];
		flags = 0;
		extraFlags = 0;
		levels = new ParagraphProperties[LIST_LEVEL_COUNT];

		CellType automatic = (CellType) style
				.getProperty(801);
		if (automatic != null) {
			// A value of 0 under property 801 sets the single-level bit, so the loop below builds
			// only level 0.
			if (automatic.value == 0) {
				flags = flagsMask.setByte(flags, true);
			}
		}

		for (int i = 0; i < levelCount(); i++) {
			// 4095 marks a level without a style
			levelStyles[i] = 4095;
			LevelPropertyValue descriptor = (LevelPropertyValue)style
					.getProperty(ListProperties.LEVELS[i]);

			if (descriptor == null) {
				// A missing descriptor still gets default level properties, so levels has no null
				// entry within the range levelCount covers.
				levels[i] = new ParagraphProperties(i,
						new ListLevelProperties(), bookmarkIdToIstd, defaults);
			} else {
				CellType indentLevel = (CellType) descriptor.getLevel()
						.getProperty(904);
				if (indentLevel != null) {
					int indentLevel1 = indentLevel.value;
					// Property 904 is mapped through bookmarkIdToIstd with 4095 as the not-found
					// value, and the assertion requires that a mapping exists.
					int ilvl =  bookmarkIdToIstd.get(indentLevel1, 4095);
					
					Assert.assertTrue(
							ilvl != 4095);
					
					levelStyles[i] = (short) ilvl;
				}
				levels[i] = new ParagraphProperties(i,
						descriptor.getLevel(), bookmarkIdToIstd, defaults);
			}
		}
	}

	public TableProperties(SectorStreamReader in) throws IOException {
		listId = in.readInt();
		templateCode = in.readInt();
		levelStyles = new short[LIST_LEVEL_COUNT];
		for (int i = 0; i < LIST_LEVEL_COUNT; i++) {
			levelStyles[i] = in.readShort();
		}
		flags = in.readByte();
		extraFlags = in.readByte();
		// The levels array is sized from the flag bit but left unfilled in this constructor.
		if (flagsMask.getValue((int) flags) <= 0) {
			levels = new ParagraphProperties[LIST_LEVEL_COUNT];
		}else {
			levels = new ParagraphProperties[1];
		}
		
	}

	private static final int LIST_LEVEL_COUNT = 9;

	@Override
	public final boolean equals(Object arg0) {
		if (arg0 != null) {
			TableProperties td = (TableProperties) arg0;
			if (td.listId == listId && td.templateCode == templateCode
					&& Arrays.equals(td.levels, levels)
					&& Arrays.equals(td.levelStyles, levelStyles)
					&& td.extraFlags == extraFlags && td.flags == flags)
				return true;
		}
		return false;
	}

	public final int levelCount() {
		if (flagsMask.getValue((int) flags)>0) {
			return 1;
		}else {
			return LIST_LEVEL_COUNT;
		}
	}

}
