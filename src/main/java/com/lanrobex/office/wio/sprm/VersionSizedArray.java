package com.lanrobex.office.wio.sprm;

import java.io.IOException;
import java.io.Serializable;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.io.fill.header.Fib.WordVersion;

/**
 * Array of int pairs whose count depends on the version
 * 
 */
public final class VersionSizedArray implements Serializable {
	/**
	 * set of int pairs
	 */
	int[] entries;

	/**
	 * Reads the data form the given sectorfile
	 * 
	 * @param source
	 *            the sectorfile
	 * @throws IOException
	 *             if the file is invalid or broken
	 */
	public VersionSizedArray(final SectorStreamReader source) throws IOException {
		// The count is a signed short and negatives are rejected, so at most 32767 pairs are read,
		// each as first int then second int.
		final short count = source.readShort();
		if (count < 0) {
			throw new IOException("Invalid entry count : " + count);
		}
		this.entries = new int[(count * 2)];
		for (int i = 0; i < count; i++) {
			int first = source.readInt();
			int second = source.readInt();
			this.entries[(i * 2)] = first;
			this.entries[(i * 2 + 1)] = second;
		}
	}

	/**
	 * presets the entries with zero.
	 */
	public VersionSizedArray(WordVersion version) {
		// Each version fixes the pair count, and entries holds twice as many ints: word97 has 93
		// pairs, which is 186 ints, all zero.
		switch (version) {
		case word97:
			this.entries = new int[93 * 2];
			break;
		case word2000:
			this.entries = new int[108 * 2];
			break;
		case word2002:
			this.entries = new int[136 * 2];
			break;
		case word2003:
			this.entries = new int[164 * 2];
			break;
		case word2007:
			this.entries = new int[183 * 2];
			break;
		default:
			throw new IllegalArgumentException("Unknow Version : " + version);
		}
	}

	/**
	 * Getter for the first value of the requested pair
	 * 
	 * @param pos
	 *            the position in the entry table
	 * @return the first value
	 */
	public final int getFirst(final int pos) {
		// Pair pos occupies entries[pos * 2] and entries[pos * 2 + 1], so pair 50 is ints 100 and
		// 101.
		return this.entries[pos * 2];
	}

	/**
	 * Setter for the first value of the requested pair
	 * 
	 * @param pos
	 *            the position in the entry table
	 * @param value
	 *            the value to the postion
	 */
	public final void setFirst(final int pos, final int value) {
		this.entries[pos * 2] = value;
	}

	/**
	 * Getter for the second value of the requested pair
	 * 
	 * @param pos
	 *            the position in the entry table
	 * @return the second value
	 */
	public final int getSecond(final int pos) {
		return this.entries[pos * 2 + 1];
	}

	/**
	 * Setter for the second value of the requested pair
	 * 
	 * @param pos
	 *            the position in the entry table
	 * @param value
	 *            the value to the postion
	 */
	public final void setSecond(final int pos, final int value) {
		this.entries[pos * 2 + 1] = value;
	}
}
