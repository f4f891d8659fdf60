/*
 * Holds a 16-bit operation code, read unsigned from a sector stream or given directly, plus a
 * signed 16-bit field read right after it.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;

public final class Sprm {
	public int value;
	short extra;

	public Sprm(final int value) {
		this.value = value;
	}

	public Sprm(final SectorStreamReader reader) throws IOException {
		this.value = reader.readUnsignedShort();
		this.extra = reader.readShort();
	}
}
