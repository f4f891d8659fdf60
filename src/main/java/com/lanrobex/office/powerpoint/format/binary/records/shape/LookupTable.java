/*
 * Parses a container (version 15, type 4014) whose children alternate KeyValueRecord and
 * LookupValue, and builds LookupEntry pairs that find searches by the key record's instance and
 * key. Writing emits the stored children, so the pairs array serves only lookups.
 */
package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public final class LookupTable extends ContainerBase {

    private LookupEntry[] pairs;

    public LookupTable() {
        this.version = 15;
        this.type = 4014;
        pairs = new LookupEntry[0];
    }

    public LookupTable(byte[] bytes, int offset, int limit) {
        readHeader(bytes, offset);
        this.children = Record.parseChildren(bytes, offset + 8, this.length);
        Vector<LookupEntry> glist = new Vector<LookupEntry>();
        for (int i = 0; i != this.children.length; i++) {
            if (this.children[i] instanceof KeyValueRecord && i + 1 < this.children.length
                    && this.children[i + 1] instanceof LookupValue) {
                glist.add(new LookupEntry((KeyValueRecord) this.children[i],
                        (LookupValue) this.children[i + 1]));
                // Step past the LookupValue just consumed. Children that form no pair are skipped
                // one at a time.
                i++;
            }
        }
        pairs = glist.toArray(new LookupEntry[glist.size()]);
    }

    /**
     * Returns the value whose key record has the given instance and key, or null.
     */
    public final LookupValue find(int code, int key) {
        if (this.pairs == null || this.pairs.length <= 0) {
            return null;
        }
        for (int i = 0; i != this.pairs.length; i++) {
            KeyValueRecord rec = this.pairs[i].key;
            // The instance is the version field with its low 4 bits shifted out, so version 0x0123
            // gives instance 0x12 = 18. The first matching pair in child order is returned.
            if (code == (short) (rec.version >> 4)
                    && key == rec.key) {
                return this.pairs[i].value;
            }
        }
        return null;
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        writeContainer(this.version, this.type, this.children, outputStream);
    }
}
