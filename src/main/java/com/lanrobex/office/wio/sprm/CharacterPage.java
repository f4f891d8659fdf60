package com.lanrobex.office.wio.sprm;

import com.google.common.base.Preconditions;

import junit.framework.Assert;

import com.lanrobex.office.guid.util.LittleEndian;

/**
 * A 512 byte block holding a position table, one byte value per entry and
 * the entry count in its last byte.
 * 
 */
public final class CharacterPage extends BlockBuffer {
	/**
	 * the number of entries
	 */
	public int count;

	/**
	 * index of the last byte of the block
	 */
	public int maxIndex;

	/**
	 * the next offset we can write to in the block
	 */
	public int offset;

	/**
	 * the properties flags
	 */
	public int flags;

	/**
	 * The positions into the table. There is 1 more position then the number of
	 * entries.
	 */
	public int[] positions = new int[0x66];

	/**
	 * values written one byte each after the positions, stored halved.
	 */
	public short[] values = new short[0x65];

	/**
	 * Checks if the table can hold an entry of given size
	 * 
	 * @param size
	 *            size of the entry
	 * @return true if there is enough free space.
	 */
	public final boolean hasRoom(final int size) {
		// Every entry costs a 4-byte position and a 1-byte value. A nonzero entry also takes size
		// + 1 bytes, plus one pad byte when maxIndex - (size + 1) is odd. With offset 5 and size
		// 10: 511 - 11 = 500 is even, so 5 + 10 + 6 = 21 must stay below 512.
		boolean result = (size != 0);
		if (!result)
			result = ((this.offset + 4 + 1) < 0x200);
		else if (((this.maxIndex - (size + 1)) & 1) == 0)
			result = (this.offset + size + 4 + 1 + 1) < 0x200;
		else {
			// one more byte is needed when the parity does not match
			result = (this.offset + size + 4 + 1 + 1 + 1) < 0x200;
		}
		return result;
	}

	public final int getPosition(int pos) {
		// pos may equal count, since there are count + 1 positions.
		Preconditions.checkArgument(pos <= this.count);
		return this.positions[pos];
	}

	/**
	 * Presets the table. Nothing was added yet.
	 */
	public CharacterPage() {
		// leave space for count and flags
		this.offset = 5;
		this.count = 0;
		this.maxIndex = 0x1FF;
		this.flags = 0;
	}

	@Override
	public final void reset() {
		super.reset();
		this.offset = 5;
		this.count = 0;
		this.maxIndex = 0x1FF;
		this.flags = 0;
	}

	/**
	 * Writes the count, the positions and the values into the block.
	 */
	public final void write() {
		// An empty table is not written. The count goes in the last byte, while the arrays cap it
		// at 101.
		Assert.assertTrue(count != 0);
		this.buffer[0x1FF] = (byte) (this.count & 0xff);
		int pos = 0;
		for (int i = 0; i < count + 1; i++) {
			LittleEndian.putInt(buffer, pos, positions[i]);
			pos += 4;
		}

		// Values are stored halved: 200 is written as byte 100, and an odd value loses its low
		// bit.
		for (int i = 0; i < count; i++)
			buffer[pos++] = (byte) (values[i] / 2 & 0xff);
	}
}
