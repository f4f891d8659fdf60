/*
 * Provides a character view over a BlockBuffer using 512-byte blocks. readChar decodes the byte at
 * position either as a little-endian two-byte char or as a single byte, with bytes 0x80-0x9F
 * looked up in CHAR_1252. charLimit bounds reads in bytes counted from sectorOffset; setCharCount
 * or seekWithCount sets it after a load or setStart. writeChar always stores two bytes.
 */
package com.lanrobex.office.wio.sprm;

import com.google.common.base.Preconditions;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;

import junit.framework.Assert;

public final class Win1252TextStream extends BlockBuffer {

	// characters for the bytes 0x80 to 0x9f
	private static final char[] CHAR_1252 = new char[0x1f + 1];
	static {
		CHAR_1252[0x00] = 0x20ac;
		CHAR_1252[0x01] = 0x0081;
		CHAR_1252[0x02] = 0x201a;
		CHAR_1252[0x03] = 0x0192;
		CHAR_1252[0x04] = 0x201e;
		CHAR_1252[0x05] = 0x2026;
		CHAR_1252[0x06] = 0x2020;
		CHAR_1252[0x07] = 0x2021;
		CHAR_1252[0x08] = 0x02c6;
		CHAR_1252[0x09] = 0x2030;
		CHAR_1252[0x0a] = 0x0160;
		CHAR_1252[0x0b] = 0x2039;
		CHAR_1252[0x0c] = 0x0152;
		CHAR_1252[0x0d] = 0x008d;
		CHAR_1252[0x0e] = 0x017d;
		CHAR_1252[0x0f] = 0x008f;
		CHAR_1252[0x10] = 0x0090;
		CHAR_1252[0x11] = 0x2018;
		CHAR_1252[0x12] = 0x2019;
		CHAR_1252[0x13] = 0x201c;
		CHAR_1252[0x14] = 0x201d;
		CHAR_1252[0x15] = 0x2022;
		CHAR_1252[0x16] = 0x2013;
		CHAR_1252[0x17] = 0x2014;
		CHAR_1252[0x18] = 0x02dc;
		CHAR_1252[0x19] = 0x2122;
		CHAR_1252[0x1a] = 0x0161;
		CHAR_1252[0x1b] = 0x203a;
		CHAR_1252[0x1c] = 0x0153;
		CHAR_1252[0x1d] = 0x009d;
		CHAR_1252[0x1e] = 0x017e;
		CHAR_1252[0x1f] = 0x0178;
	}

	public int position;
	public int charSize;

	private int charLimit;

	public Win1252TextStream() {
		this(0, false);
	}

	public Win1252TextStream(final int start,
			final boolean huge) {
		super(start);
		this.charSize = huge ? 2 : 1;
		// position starts at the sectorOffset that the BlockBuffer constructor set.
		position = sectorOffset;
	}

	public final void setStart(final int aPos) {
		reset();
		position = aPos;
		charLimit = 0;
		sectorOffset = aPos;
		// Block number for 512-byte blocks; offset 1030 lies in block 2.
		sectorIndex = sectorOffset / 512;
	}

	public final void loadChars(final SectorStreamReader aReader, final int aLength,
			final boolean aHuge) throws IOException {
		super.load(aReader, aLength);
		charSize = aHuge ? 2 : 1;
		position = sectorOffset;
	}

	public final void loadBytes(final SectorStreamReader aReader, final int aLength)
			throws IOException {
		super.load(aReader, aLength);
		// Unlike loadChars, this keeps the current charSize.
		position = sectorOffset;
	}

	public final void setCharCount(final int lim) {
		// The limit is in bytes: 300 chars of 2 bytes give 600, capped at bufferSize.
		charLimit = Math.min(bufferSize, lim * charSize);
	}

	public final void seekWithCount(final int aPos, final int aCount) {
		Preconditions.checkArgument(aPos - sectorOffset <= bufferSize);
		// The limit counts from the buffer start. With sectorOffset 512, aPos 520 and 10 two-byte
		// chars, it is 8 + 20 = 28.
		charLimit = Math.min(bufferSize, aPos - sectorOffset + aCount * charSize);
		position = aPos;
	}

	public final char readChar() {
		// position is not advanced here, so repeated calls return the same character until
		// position changes.
		Assert.assertTrue(position < sectorOffset + charLimit);
		final char ch;
		if (charSize == 2) {
			ch = (char) LittleEndian.getShort(buffer, position - sectorOffset);
		} else {
			final int b = buffer[position - sectorOffset];
			// Read as a signed byte, values -96 and above cover 0x00-0x7F and 0xA0-0xFF, which are
			// used as they are. Lower values, 0x80-0x9F, index the table: 0x85 is -123, which
			// gives index 5.
			if (b >= -96) {
				ch = (char) (b & 0xff);
			} else {
				ch = CHAR_1252[b + 128];
			}
		}
		return ch;
	}

	public final boolean atEnd() {
		// True only exactly at the end of the 512-byte block, not past it.
		return position == sectorOffset + 512;
	}

	public final boolean atLimit() {
		return position == sectorOffset + charLimit;
	}

	public final void writeChar(final char ch) {
		Preconditions.checkPositionIndex(position, sectorOffset + 512);
		final int offset = position - sectorOffset;
		// Writes the low byte, then the high byte, whatever charSize is.
		buffer[offset] = (byte) (ch & 0xff);
		buffer[offset + 1] = (byte) ((ch & 0xff00) >> 8);
		position += 2;
		// Also grows bufferSize, so written chars count as buffered data.
		bufferSize += 2;
	}
}
