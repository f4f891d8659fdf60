package com.lanrobex.office.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream with a position that can be read and set, and a known length.
 */
public abstract class SeekableStream extends InputStream {
    public abstract long position() throws IOException;

    public abstract void seek(long offset) throws IOException;

    public abstract long length() throws IOException;
}
