/*
 * Reads and writes an atom record (type 4002) whose body is a packed run of 6-byte entries, each a
 * little-endian 4-byte id followed by a 2-byte value, held as IndexPair objects in entries. The
 * write method rebuilds the header and body from entries, so changes to that array are what get
 * saved.
 */
package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class IndexPairList extends AtomRecord {

    public IndexPair[] entries;

    public IndexPairList() {
        this.version = 0;
        this.type = 4002;
        this.entries = new IndexPair[0];
    }

    public IndexPairList(byte[] bytes, int offset, int limit) {
        readHeader(bytes, offset);
        offset += 8;
        int size = 0;
        ArrayList<IndexPair> glist = new ArrayList<IndexPair>();
        // Each pass consumes 6 bytes and stops once at least length bytes are consumed, so a body
        // length of 12 gives two entries.
        while (size < length) {
            int code = LittleEndian.getInt(bytes, offset);
            offset += 4;
            size += 4;
            short val = LittleEndian.getShort(bytes, offset);
            offset += 2;
            size += 2;
            glist.add(new IndexPair(code, val));
        }
        entries = glist.toArray(new IndexPair[glist.size()]);
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        LittleEndian.writeShort(this.version, output);
        LittleEndian.writeShort(this.type, output);
        // length later
        output.write(new byte[4]);

        if (entries != null && entries.length > 0) {
            for (int i = 0; i != entries.length; i++) {
                IndexPair val = entries[i];
                LittleEndian.writeInt(val.id, output);
                LittleEndian.writeShort(val.value, output);
            }
        }
        byte[] bytes = output.toByteArray();

        // The length slot at offset 4 is patched once the body size is known: two entries make a
        // 20-byte buffer, so 20 - 8 = 12 is written.
        LittleEndian.putInt(bytes, 4, bytes.length - 8);
        outputStream.write(bytes);
    }
}
