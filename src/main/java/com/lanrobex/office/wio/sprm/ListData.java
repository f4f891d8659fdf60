/*
 * Holds one list's header and its per-level PapxEntry objects. It is built either from a Bookmark
 * style or by reading a 16-byte record: three ints, a level-count byte and three reserved bytes.
 * equals compares every field, including the levels array element by element.
 */
package com.lanrobex.office.wio.sprm;

import android.util.SparseIntArray;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.LevelPropertyValue;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;
import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;
import java.util.Arrays;

public final class ListData {

	public int templateId;
	public ListData(Bookmark style, SparseIntArray bookmarkIdToIstd, DocumentDefaults defaults) {
		CellType idctldList = (CellType) style.getProperty(800);
		if (idctldList != null) {
			templateId = idctldList.value;
		} else {
			// A style without property 800 cannot produce a list header.
			throw new AssertionError();
		}
		levelCount = 0;
		levels = new PapxEntry[LIST_LEVEL_COUNT];
		for (int i = 0; i < LIST_LEVEL_COUNT; i++) {
			// level descriptors are stored under ListProperties.LEVELS
			LevelPropertyValue descriptor = (LevelPropertyValue) style
					.getProperty(ListProperties.LEVELS[i]);
			if (descriptor != null) {
				levelCount++;
				levels[i] = new PapxEntry(i, descriptor
						.getLevel(), bookmarkIdToIstd, defaults);
			} else {
				// Levels are taken in order up to the first missing descriptor. levelCount counts
				// only that leading run, and the later slots stay null.
				break;
			}
		}
	}
	
	

	public ListData(SectorStreamReader in) throws IOException {
		templateId = in.readInt();
		lsid = in.readInt();
		flagsWord = in.readInt();
		levelCount = in.readByte();
		in.readInto(reserved);
		// The levels array is sized from the count byte, but its entries stay null in this
		// constructor.
		levels = new PapxEntry[levelCount];
	}

	public byte[] reserved = new byte[3];
	public int lsid;
	public int flagsWord;
	public byte levelCount;
	public PapxEntry[] levels;

	@Override
	public final boolean equals(Object arg0) {
		if (arg0 != null) {
			ListData ld = (ListData) arg0;
			if (ld.levelCount == levelCount && ld.templateId == templateId
					&& ld.lsid == lsid && ld.flagsWord == flagsWord
					&& Arrays.equals(ld.reserved, reserved)
					&& Arrays.equals(ld.levels, levels))
				return true;
		}
		return false;
	}

	public static final int LIST_LEVEL_COUNT = 9;

}
