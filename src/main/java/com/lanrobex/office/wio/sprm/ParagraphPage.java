/*
 * Holds one 512-byte block laid out as a table of int codes from offset 0, one halved length byte
 * per entry after the codes at a 13-byte stride, and the entry count in byte 511. Callers fill the
 * public codes, lengths and symbolCount directly, can check space with fitsBlock first, and must
 * call writeTable only once symbolCount is non-zero. reset clears the inherited block and restores
 * blockOffset 511, symbolCount 0 and headerBits 5.
 */
package com.lanrobex.office.wio.sprm;

import com.google.common.base.Preconditions;

import com.lanrobex.office.guid.util.LittleEndian;

import junit.framework.Assert;

public final class ParagraphPage extends BlockBuffer {
	public int codes[];

	public short lengths[];

	public int blockOffset;

	public int symbolCount;

	public int headerBits;

	public ParagraphPage() {
		codes = new int[30];
		lengths = new short[29];
		clearEntries();
	}

	/**
	 * Check for space if this were to be added, prior to it actually added
	 */
	public final boolean fitsBlock(int codeLength) {
		// Counts one extra byte, then rounds up to even: for codeLength 4 it becomes 6, and with
		// blockOffset 511 the difference 505 is odd, so padByte is 1 and the total is 6+5+13+4+1 =
		// 29, well under 512.
		codeLength += 1;
		if ((codeLength & 1) != 0) {
			codeLength += 1;		// pad the code length
		}
		int padByte = ((blockOffset - codeLength) & 1) != 0 ? 1 : 0;
		return codeLength + headerBits + (13) +  4 + padByte < 512;
	}

	public final int codeAt(int index) {
		// Allows index equal to symbolCount because writeTable stores symbolCount+1 codes.
		Preconditions.checkArgument(index <= symbolCount);
		return codes[index];
	}

    /*
     * Initial state
     */
	private void clearEntries() {
		blockOffset = 511;
		symbolCount = 0;
		headerBits = 5;
    }

	@Override
	public final void reset() {
		super.reset();
		clearEntries();
	}

	public final void writeTable() {
		Assert.assertTrue(symbolCount != 0);
		super.buffer[511] = (byte) (symbolCount & 0xFF);

		// write out the 'codes'
		for (int i = 0; i < symbolCount +1; i++) {
            LittleEndian.putInt(buffer, i * 4, codes[i]);
		}

		// write out the 'lengths'
		int startIndex = (symbolCount +1) * 4;
		for (int i = 0; i < symbolCount; i++) {
			// Each length is halved and truncated to a byte, so a length of 600 is stored as 300 &
			// 0xFF = 44.
			buffer[startIndex + i * 13] = (byte) (((lengths[i]/2) & 0xFF));
		}
	}

}
