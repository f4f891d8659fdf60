package com.lanrobex.office.powerpoint.binary.format.records.document;

import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.InputStream;

public final class PersistDirectoryEntry {

    // ##################################################### MEMBER INSTANCES
    /**
     * The first persist ID of this entry.
     */
    public int persistId;

    /**
     * The number of consecutive sequence number values. For example,
     * persistId=17, count=4 would result in persist IDs 17, 18, 19, and 20.
     */
    public int count;

    /**
     * The offsets for each ID as described in persistId and count. The array
     * must contain as many members as count indicates.
     */
    public int[] offsets;

    /**
     * Constructs a new PersistDirectoryEntry from an InputStream. After
     * calling this constructor the InputStream will have been advanced the
     * correct number of bytes.
     *
     * @param din the InputStream to extract the object from
     * @throws java.io.IOException if a low-level I/O exception occurs
     */
    public PersistDirectoryEntry(InputStream din) throws IOException {
        super();
        int pid = LittleEndian.readInt(din);
        this.persistId = pid & 0xfffff;
        this.count = (pid >> 20) & 0xfff;
        this.offsets = new int[this.count];
        for (int i = 0; i < this.count; ++i) {
            this.offsets[i] = LittleEndian.readInt(din);
        }
    }

    public PersistDirectoryEntry(byte[] data, int offset) {
        super();
        int pos = offset;
        int pid = LittleEndian.getInt(data, pos);
        pos += 4;
        this.persistId = pid & 0xfffff;
        this.count = (pid >> 20) & 0xfff;
        this.offsets = new int[this.count];
        for (int i = 0; i < this.count; ++i) {
            this.offsets[i] = LittleEndian.getInt(data, pos);
            pos += 4;
        }
    }

    /**
     * Constructs a new PersistDirectoryEntry. After calling this constructor
     * the offsets-array will contain the elements of offsetList by the
     * offsetCount count.
     *
     * @param persistId    the value for the persistId member
     * @param offsetList   the offset (list) storage
     * @param offsetsCount the count of elements in the array
     */
    public PersistDirectoryEntry(int persistId, int[] offsetList, int offsetsCount) {
        super();
        this.persistId = persistId;
        this.count = offsetsCount;
        this.offsets = new int[offsetsCount];
        System.arraycopy(offsetList, 0, this.offsets, 0, offsetsCount);
    }

    /**
     * Returns the byte-size of this record: size = 4 * (count + 1)
     *
     * @return The byte-size of this record.
     */
    public final int byteSize() {
        return 4 * (this.count + 1);
    }

}
