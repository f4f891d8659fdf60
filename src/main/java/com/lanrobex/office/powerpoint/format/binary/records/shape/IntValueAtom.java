/*
 * Atom record (type 3998) holding one little-endian 4-byte int after the 8-byte header. A new
 * instance sets length to 4, and write emits the header and then the value.
 */
package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.OutputStream;

public final class IntValueAtom extends AtomRecord {

	public int value;

    public IntValueAtom() {
        this.version = 0;
        this.type = 3998;
        this.length = 4;
    }

    public IntValueAtom(byte[] bytes, int offset, int limit) {
        readHeader(bytes, offset);
        int local = 0;
        local += 8;
        // The value is read at offset + 8, just past the record header.
        this.value = LittleEndian.getInt(bytes, offset + local);
        local += 4;
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        writeHeader(outputStream);
        writeInt(this.value, outputStream);
    }
}
