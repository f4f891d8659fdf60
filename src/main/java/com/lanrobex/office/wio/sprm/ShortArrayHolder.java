package com.lanrobex.office.wio.sprm;

import java.io.IOException;
import java.io.Serializable;

import junit.framework.Assert;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.io.fill.header.Fib.WordVersion;

public final class ShortArrayHolder implements Serializable {
	/**
	 * set of shorts
	 */
	short[] values;

	/**
	 * Reads the data form the given sectorfile
	 * 
	 * @param source
	 *            the sectorfile
	 * @throws IOException
	 *             if the file is invalid or broken
	 */
	public ShortArrayHolder(final SectorStreamReader source) throws IOException {
		// A negative length is an error. Zero gives an empty array.
		final short len = source.readShort();
		if (len < 0) {
			throw new IOException("Invalid entry count : " + len);
		}
		this.values = new short[len];
		for (int i = 0; i < len; i++) {
			this.values[i] = source.readShort();
		}
	}

	/**
	 * presets the entries with zero.
	 */
	public ShortArrayHolder(WordVersion version) {

		// word97 has no trailing shorts. Any version not listed here, word2002 included, fails the
		// assertion.
		if (version == WordVersion.word97) {
			this.values = new short[0];
		} else if (version == WordVersion.word2000) {
			this.values = new short[2];
		} else if (version == WordVersion.word2003) {
			this.values = new short[2];
		} else if (version == WordVersion.word2007) {
			this.values = new short[5];
		} else {
			Assert.fail();
		}

	}
}
