/*
 * Loads a 512 byte block of character runs and tracks the run that covers a text position. load
 * fills count, the positions and the one-byte values from the buffer, then sets current to 1.
 * seekPosition moves current so that positions[current - 1] and positions[current] bracket the
 * position asked for.
 */
package com.lanrobex.office.wio.sprm;

import java.io.IOException;

import com.lanrobex.util.ArrayUtils;
import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.wio.fill.ByteArrayReader;
import com.lanrobex.office.wio.fill.ImportContext;
import com.lanrobex.office.wio.fill.SectorStreamReader;

public final class CharacterRunBlock extends BlockBuffer {
	public int count;
	public int current;
	public int[] positions = new int[0x66];
	public short[] values = new short[0x65];
	public ByteArrayReader sprmBytes;
	public SprmReader reader;

	public CharacterRunBlock(ImportContext context) {
		sprmBytes = new ByteArrayReader();
		reader = new SprmReader(context);
	}

	@Override
	public final void load(SectorStreamReader stream, int pos)
			throws IOException {
		super.load(stream, pos);
		// The last byte holds the count; only 1 to 0x65 is accepted, which fits the 0x66 positions
		// and the 0x65 values.
		count = LittleEndian.getUByte(buffer, 511);
		if(count<=0||count>0x65){
			throw new MalformedFormatException();
		}
		for (int i = 0; i < count + 1; i++)
			positions[i] = LittleEndian.getInt(buffer, i * 4);

		// Values start right after the count + 1 four-byte positions: with count 3 that is byte
		// 16.
		int valuesStart = (count + 1) * 4;
		for (int i = 0; i < count; i++)
			values[i] = (short) LittleEndian.getUByte(buffer, valuesStart + i * 1);

		current = 1;
	}

	/**
	 * Moves current to the entry whose range holds the given position.
	 */
	public final void seekPosition(int pos) {
		if (current == 0) {
			if (pos >= positions[current]
					|| pos < positions[positions.length - 1]) {
				int i = ArrayUtils.binarySearch(positions, pos, 0, count);

				if (positions[i] == pos) {
					current = i + 1;
				} else {
					current = i;
				}
			}
			return;
		}
		if (current > 0 && current <= positions.length - 1) {
			// Searches only when pos falls outside [positions[current - 1], positions[current]);
			// with positions 0, 10, 20, current 1 and pos 10, a hit at index 1 sets current to 2,
			// the run from 10 to 20.
			if (pos >= positions[current] || pos < positions[current - 1]) {
				int i = ArrayUtils.binarySearch(positions, pos, 0, count);

				if (positions[i] == pos) {
					current = i + 1;
				} else {
					current = i;
				}
			}
			return;
		}
	}
}
