/*
 * Parses a container (version 15, type 4019) whose children come in KeyValueRecord and TextAtom
 * pairs, kept as TextPair objects. Writing re-emits the children, not the pairs.
 */
package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public final class TextPairList extends ContainerBase {

    private TextPair[] pairs;

    public TextPairList() {
        this.version = 15;
        this.type = 4019;
        // A new list starts with ten null slots in pairs, while a parsed list's array length
        // equals its pair count.
        this.pairs = new TextPair[10];
    }

    public TextPairList(byte[] bytes, int offset, int limit) {
        readHeader(bytes, offset);
        this.children = Record.parseChildren(bytes, offset + 8, this.length);

        Vector<TextPair> glist = new Vector<TextPair>();
        for (int i = 0; i != this.children.length; i++) {
            if (this.children[i] instanceof KeyValueRecord && i + 1 < this.children.length
                    && this.children[i + 1] instanceof TextAtom) {
                glist.add(new TextPair((KeyValueRecord) this.children[i],
                        (TextAtom) this.children[i + 1]));
                // Skip the TextAtom just paired so it is not tested as a key, so [KeyValueRecord,
                // TextAtom, TextAtom] yields one pair.
                i++;
            }
        }
        pairs = glist.toArray(new TextPair[glist.size()]);
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        writeContainer(this.version, this.type, this.children, outputStream);
    }
}
