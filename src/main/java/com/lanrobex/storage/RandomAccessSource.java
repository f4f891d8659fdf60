package com.lanrobex.storage;

import com.lanrobex.office.stream.SeekableStream;

/**
 * A seekable stream over bytes held in memory, such as one stream of a compound document. Several
 * sources may share one array, each with its own position.
 */
public class RandomAccessSource extends SeekableStream {
    private final byte[] data;
    private final int length;
    private int position;

    public RandomAccessSource(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    @Override
    public long position() {
        return position;
    }

    @Override
    public void seek(long offset) {
        if (offset < 0 || offset > length)
            throw new IllegalArgumentException("Seek out of bounds: " + offset);
        position = (int) offset;
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public int read() {
        return position < length ? data[position++] & 0xff : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (len == 0)
            return 0;
        if (position >= length)
            return -1;
        int n = Math.min(len, length - position);
        System.arraycopy(data, position, b, off, n);
        position += n;
        return n;
    }

    @Override
    public long skip(long n) {
        long skipped = Math.max(0, Math.min(n, length - position));
        position += (int) skipped;
        return skipped;
    }

    @Override
    public int available() {
        return length - position;
    }
}
