/*
 * Atom record (type 4015) with an 8-byte body of two little-endian ints, key and then value. The
 * pair-list containers pair it with the atom that follows, and key is package-visible so that
 * LookupTable.find can compare it.
 */
package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.OutputStream;

public final class KeyValueRecord extends AtomRecord {

	int key;
	private int value;

    public KeyValueRecord() {
        this.version = 0;
        this.type = 4015;
        this.length = 8;
    }

    public KeyValueRecord(byte[] bytes, int offset, int limit) {
        readHeader(bytes, offset);
        int local = 0;
        local += 8;
        // The key is at offset + 8 and the value at offset + 12, right after the header.
        this.key = LittleEndian.getInt(bytes, offset + local);
        local += 4;
        this.value = LittleEndian.getInt(bytes, offset + local);
        local += 4;
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        writeHeader(outputStream);
        writeInt(this.key, outputStream);
        writeInt(this.value, outputStream);
    }
}
