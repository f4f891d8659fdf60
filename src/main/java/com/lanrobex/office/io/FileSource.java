package com.lanrobex.office.io;

import com.lanrobex.office.stream.SeekableStream;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A seekable stream over a file on disk.
 */
public final class FileSource extends SeekableStream {
    private final RandomAccessFile file;

    public FileSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
    }

    @Override
    public long position() throws IOException {
        return file.getFilePointer();
    }

    @Override
    public void seek(long offset) throws IOException {
        file.seek(offset);
    }

    @Override
    public long length() throws IOException {
        return file.length();
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return file.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        long skip = Math.max(0, Math.min(n, file.length() - file.getFilePointer()));
        file.seek(file.getFilePointer() + skip);
        return skip;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
