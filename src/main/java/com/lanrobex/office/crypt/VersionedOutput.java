package com.lanrobex.office.crypt;

import com.lanrobex.office.crypto.Rc4KeyData;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.OutputStream;

public final class VersionedOutput extends Rc4KeyData {
	/**
	 * Writes a 16-bit value of 1, then the base class data.
	 * @param out stream to write to.
	 * @throws IOException if stream I/O fails.
	 */
	@Override
	public final void writeHeader(OutputStream out) throws IOException {
		LittleEndian.writeShort(1, out);
		super.writeHeader(out);
	}
}
