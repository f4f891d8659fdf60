/*
 * Reads a sorted table of count+1 int offsets followed by count PropertyValue entries, then maps
 * an offset to the index of the entry whose range holds it by binary search over offsets.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;
import java.util.Arrays;

public final class PlcIndex {

	public int[] offsets;
	public PropertyValue[] entries;

	public PlcIndex() {
	}

	public PlcIndex(final SectorStreamReader reader) throws IOException {
		
		final int size = reader.readInt();
		if (size < 16) {
			throw new MalformedFormatException();
		}
		// The size holds 4*(count+1) offset bytes plus 8 bytes per entry, so size 28 gives count
		// 2.
		int count = (size - 4) / 12;
		if (count <= 0x00) {
			throw new MalformedFormatException();
		}
		entries = new PropertyValue[count];
		offsets = new int[count + 1];
		for (int i = 0; i < count + 1; i++) {
			offsets[i] = reader.readInt();
		}
		for (int i = 0; i < count; i++) {
			entries[i] = new PropertyValue(reader);
		}
	}
	public final int findIndex(final int aOffset) {
		int off = Arrays.binarySearch(offsets, aOffset);
		if(off< 0){
			// When aOffset is not found, binarySearch returns -(insertion point)-1, so this gives
			// the last offset below aOffset. With offsets {0,10,20}, 15 gives 1, and a value below
			// 0 gives -1.
			off = -off - 2;
		}
		final int retval = off;
		return retval;
	}
}
