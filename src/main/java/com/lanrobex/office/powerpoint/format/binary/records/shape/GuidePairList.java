/*
 * Parses a container record (version 15, type 4021) whose children come as a KeyValueRecord
 * followed by a GuideAtom, grouping each adjacent pair into a GuidePair. Writing emits the parsed
 * children as they are, not the pairs array, so the saved bytes keep every child in its original
 * order.
 */
package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public final class GuidePairList extends ContainerBase {


    private GuidePair[] pairs;

    public GuidePairList() {
        this.version = 15;
        this.type = 4021;
        pairs = new GuidePair[0];
   }

    public GuidePairList(byte[] bytes, int offset, int limit) {
        readHeader(bytes, offset);
        this.children = Record.parseChildren(bytes, offset + 8, this.length);
        Vector<GuidePair> glist = new Vector<GuidePair>();
        for (int i = 0; i != this.children.length; i++) {
            if (this.children[i] instanceof KeyValueRecord && i + 1 < this.children.length
                    && this.children[i + 1] instanceof GuideAtom) {
                glist.add(new GuidePair(
                        (KeyValueRecord) this.children[i], (GuideAtom) this.children[i + 1]));
                // Stepping past the GuideAtom just used keeps it from being tested as the start of
                // a pair. Children that fit no pair are passed over one at a time, so
                // [KeyValueRecord, GuideAtom, KeyValueRecord, other] yields one pair.
                i++;
            }
        }
        pairs = glist.toArray(new GuidePair[glist.size()]);
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        writeContainer(this.version, this.type, this.children, outputStream);
    }
}
